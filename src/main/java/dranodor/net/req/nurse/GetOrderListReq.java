package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

/**
 * A user's orders, all of them or those of one status.
 */
public class GetOrderListReq extends MBaseReq {
    private String loginUserId;
    private String status;

    @Override
    public String toString() {
        return "GetOrderListReq{" +
                "loginUserId='" + loginUserId + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
