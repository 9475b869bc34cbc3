/*
 * Carries both demand and organization order ids for one user; the caller decides which of them to
 * fill.
 */
package dranodor.net.req.nurse2;

import modulebase.net.req.MBaseReq;

public class GetOrderDetailsReq extends MBaseReq {
    public String loginUserId;
    public String demandOrderId;
    public String demandOrderDetailId;
    public String organizationOrderId;
    public String organizationOrderDetailId;
}
