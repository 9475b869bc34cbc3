package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import retrofit2.Call;

/**
 * Sets the quantity of a drug (drugId) in the login user's cart, 0 taking it out; the listener gets
 * a DrugAddToCenterRes.
 */
public class DrugCartUpdateManager extends DrugOrderManager {

    public DrugCartUpdateManager(RequestContext context) {
        super(context);
    }

    @Override
    protected String service() {
        return "smarthos.drug.cart.update";
    }

    @Override
    protected Call<?> call(DrugApi api, DrugDetailsReq req) {
        return api.orderChange(getHeaders(), req);
    }
}
