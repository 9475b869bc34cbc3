package com.example.mdrugs.net.res;

/**
 * How many drugs are in the user's cart, all amounts added.
 */
public class DrugGetAllAmountRes {
    private int code;
    private int obj;

    public int getCode() {
        return code;
    }

    public int getObj() {
        return obj;
    }
}
