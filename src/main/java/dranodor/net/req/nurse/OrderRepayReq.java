/*
 * Pays an existing order again for a user; the payment provider is named by a plain string.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class OrderRepayReq extends MBaseReq {
    private String orderId;
    private String loginUserId;
    private String payProvider;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setPayProvider(String payProvider) {
        this.payProvider = payProvider;
    }
}
