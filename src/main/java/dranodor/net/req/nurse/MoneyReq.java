/*
 * An amount tied to a user, a doctor and a service order, together with the user's type; every
 * field is set through a setter.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class MoneyReq extends MBaseReq {
    private String loginUserId;
    private String userType;
    private String docId;
    private String serviceOrderId;
    /**
     * A double, so the amount is a binary floating-point value; this class does not state its
     * unit.
     */
    private double money;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setServiceOrderId(String serviceOrderId) {
        this.serviceOrderId = serviceOrderId;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
