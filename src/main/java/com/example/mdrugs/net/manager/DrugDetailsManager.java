/*
 * Fetches one drug's details. DrugOrderManager builds the DrugDetailsReq body with the drug-detail
 * service name. call routes the body through DrugApi.drugDetails, so the listener receives a
 * DrugDetailsRes. Callers set the drug id on getRequest() before sending.
 */
package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ResultListener;

import retrofit2.Call;

/**
 * One drug of the shop by its id; the listener gets a DrugDetailsRes.
 */
public class DrugDetailsManager extends DrugOrderManager {

    public DrugDetailsManager(RequestContext context) {
        super(context);
    }

    @Override
    protected String service() {
        return "smarthos.drug.detail";
    }

    @Override
    protected Call<?> call(DrugApi api, DrugDetailsReq req) {
        return api.drugDetails(getHeaders(), req);
    }

    public interface OnResultListener extends ResultListener {
    }
}
