/*
 * Holds the answer for one order's details: a status code, a message, and the order typed as
 * DrugSubmitOrderRes.DrugSubmitOrderDetails, which the logistics screen reads.
 */
package com.example.mdrugs.net.res;

/**
 * One drug order of the login user.
 */
public class GetDrugOrderDetailsRes {

    private int code;
    private String msg;
    private DrugSubmitOrderRes.DrugSubmitOrderDetails obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DrugSubmitOrderRes.DrugSubmitOrderDetails getObj() {
        return obj;
    }
}
