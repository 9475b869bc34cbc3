/*
 * Request body carrying order identifiers and payment details in two groups. The private order id,
 * user id, payProvider, order number, code and id go through getters and setters and appear in
 * toString. The public shareBillOrderId, rewardOrderId, expid, qrcode and readyPayNum are set
 * directly and never appear in toString.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class OrderReq extends MBaseReq {
    private String orderId;
    private String loginUserId;
    private String payProvider;
    private String orderNumber;
    private String code;
    /**
     * Public fields start here and mix with the private ones below; none of the public ones has an
     * accessor.
     */
    public String shareBillOrderId;
    public String rewardOrderId;
    public String expid;
    private String id;
    public String qrcode;
    public String readyPayNum;

    public String getLoginUserId() {
        return loginUserId;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getPayProvider() {
        return payProvider;
    }

    public void setPayProvider(String payProvider) {
        this.payProvider = payProvider;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Output omits every public field, so those values must be inspected directly when
        // debugging.
        return "OrderReq{" +
                "orderId='" + orderId + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", payProvider='" + payProvider + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", code='" + code + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
