/*
 * A repay for one order detail, with the amount held as a string and a reason.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class RepayOrderReq extends MBaseReq {
    private String loginUserId;
    private String orderDetailId;
    private String payMoney;
    private String reason;
    /**
     * Public with no setter, unlike the other fields, so it is assigned directly.
     */
    public String catchType;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
