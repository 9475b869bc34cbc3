/*
 * Holds a qrcode value and an orgid preset to a fixed organization code.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class GetInfoQrcodeReq extends MBaseReq{
    public String qrcode;
    public String orgid="01001";//机构编码
}
