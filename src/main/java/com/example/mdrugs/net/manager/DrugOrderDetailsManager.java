package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ResultListener;

import retrofit2.Call;

/**
 * One drug order of the login user by its number; the listener gets a GetDrugOrderDetailsRes.
 */
public class DrugOrderDetailsManager extends DrugOrderManager {

    public DrugOrderDetailsManager(RequestContext context) {
        super(context);
    }

    @Override
    protected String service() {
        return "smarthos.drug.order.detail";
    }

    @Override
    protected Call<?> call(DrugApi api, DrugDetailsReq req) {
        return api.orderDetails(getHeaders(), req);
    }

    public interface OnResultListener extends ResultListener {
    }
}
