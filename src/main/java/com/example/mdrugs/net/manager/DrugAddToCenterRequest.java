package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ResultListener;

import retrofit2.Call;

/**
 * Confirms the receipt of an order from the order list; the callback gets a DrugAddToCenterRes.
 */
public class DrugAddToCenterRequest extends DrugOrderManager {

    public DrugAddToCenterRequest(RequestContext context) {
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

    public void setCallback(ResultCallback listener) {
        setOnResultListener(listener);
    }

    public interface ResultCallback extends ResultListener {
    }
}
