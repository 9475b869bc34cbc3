package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import retrofit2.Call;

/**
 * The drugs of a category (classificationId) or name (drugName) sold on the app's channel; the
 * listener gets a MBaseResultObject of DrugDetails.
 */
public class DrugListManager extends DrugOrderManager {

    public DrugListManager(RequestContext context) {
        super(context);
    }

    @Override
    protected String service() {
        return "smarthos.drug.list";
    }

    @Override
    protected Call<?> call(DrugApi api, DrugDetailsReq req) {
        return api.drugList(getHeaders(), req);
    }
}
