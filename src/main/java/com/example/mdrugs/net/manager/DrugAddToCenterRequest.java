package com.example.mdrugs.net.manager;

import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ResultListener;

/**
 * Confirms the receipt of an order from the order list, as DrugConfirmReceiptManager does from
 * the order details; the callback gets a DrugAddToCenterRes.
 */
public class DrugAddToCenterRequest extends DrugConfirmReceiptManager {

    public DrugAddToCenterRequest(RequestContext context) {
        super(context);
    }

    public void setCallback(ResultCallback listener) {
        setOnResultListener(listener);
    }

    public interface ResultCallback extends ResultListener {
    }
}
