/*
 * Body of the cart-amount request: the base request plus the user id.
 */
package com.example.mdrugs.net.req;

import modulebase.net.req.MBaseReq;

public class DrugAmountReq extends MBaseReq {
    private String loginUserId;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
