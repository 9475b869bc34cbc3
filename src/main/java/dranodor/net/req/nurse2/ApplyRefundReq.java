package dranodor.net.req.nurse2;

import modulebase.net.req.MBaseReq;

/**
 * 申请退款; also the body of the group-buy lists, which filter by serviceDetailId.
 */
public class ApplyRefundReq extends MBaseReq {
    public String loginUserId;
    public String orderId;//订单明细id
    public String refundReason;
    public String serviceDetailId;
    /** A team order's persons to refund, comma separated. */
    public String homePatientIds;
}
