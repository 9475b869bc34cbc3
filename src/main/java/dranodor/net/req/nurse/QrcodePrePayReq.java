/*
 * Prepayment request carrying qrcode, expid, readypaynum and patid, with orgid preset to a fixed
 * code.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class QrcodePrePayReq extends MBaseReq{
    public String qrcode;
    public String expid;
    public String orgid="01001";//机构编码
    public String readypaynum;
    public String patid;
}
