/*
 * A user's orders, filtered by a status held as a string; both fields can only be written, through
 * setters.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class GetOrderListReq extends MBaseReq {
    private String loginUserId;
    private String status;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
