package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ResultListener;

import retrofit2.Call;

/**
 * Confirms that the drugs of an order awaiting receipt arrived; the listener gets a DrugAddToCenterRes.
 */
public class DrugConfirmReceiptManager extends DrugOrderManager {

    public DrugConfirmReceiptManager(RequestContext context) {
        super(context);
    }

    @Override
    protected String service() {
        return "smarthos.drug.order.receipt";
    }

    @Override
    protected Call<?> call(DrugApi api, DrugDetailsReq req) {
        return api.orderChange(getHeaders(), req);
    }

    public interface OnResultListener extends ResultListener {
    }
}
