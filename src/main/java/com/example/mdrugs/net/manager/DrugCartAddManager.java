package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ResultListener;

import retrofit2.Call;

/**
 * Puts quantity units of a drug into the login user's cart; the listener gets a DrugAddToCenterRes.
 */
public class DrugCartAddManager extends DrugOrderManager {

    public DrugCartAddManager(RequestContext context) {
        super(context);
    }

    @Override
    protected String service() {
        return "smarthos.drug.cart.add";
    }

    @Override
    protected Call<?> call(DrugApi api, DrugDetailsReq req) {
        return api.orderChange(getHeaders(), req);
    }

    public interface OnResultListener extends ResultListener {
    }
}
