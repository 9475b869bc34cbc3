package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

/**
 * The body of the drug order, drug and cart requests: the user, and the order or drug it is about,
 * or the category (classificationId) or name (drugName) drugs are listed by. source is the channel
 * the app asks from; a drug opens only when it is sold on that channel. payProvider: ALIPAY or
 * WECHATPAY.
 */
public class DrugDetailsReq extends MBaseReq {
    private String loginUserId;
    private String orderNumber;
    private String drugId;
    public String status;
    public String pageNo;
    public String pageSize;
    public int quantity;
    public String content;
    public String source = "APP";
    public String classificationId;
    public String drugName;
    public String payProvider;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }
}
