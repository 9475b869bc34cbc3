package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import retrofit2.Call;

/**
 * The lines of the login user's cart, grouped by pharmacy; the listener gets a DrugAddToCenterRes.
 */
public class DrugCartListManager extends DrugOrderManager {

    public DrugCartListManager(RequestContext context) {
        super(context);
    }

    @Override
    protected String service() {
        return "smarthos.drug.cart.list";
    }

    @Override
    protected Call<?> call(DrugApi api, DrugDetailsReq req) {
        return api.orderChange(getHeaders(), req);
    }
}
