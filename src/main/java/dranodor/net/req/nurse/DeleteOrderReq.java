/*
 * Identifies an order to delete for a user.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class DeleteOrderReq extends MBaseReq {
    private String loginUserId;
    private String orderId;
    /**
     * Public with no setter, unlike the two fields above, so callers assign it directly.
     */
    public String mainOrderId;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
