package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import retrofit2.Call;

/**
 * Saves the user's review (content) of a received order; the listener gets a DrugAddToCenterRes.
 */
public class DrugEvaluateManager extends DrugOrderManager {

    public DrugEvaluateManager(RequestContext context) {
        super(context);
    }

    @Override
    protected String service() {
        return "smarthos.drug.order.evaluate";
    }

    @Override
    protected Call<?> call(DrugApi api, DrugDetailsReq req) {
        return api.orderChange(getHeaders(), req);
    }
}
