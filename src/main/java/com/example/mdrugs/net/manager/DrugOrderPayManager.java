package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import retrofit2.Call;

/**
 * The pay data of an order awaiting payment for payProvider; the listener gets an OrderPayAliRes.
 */
public class DrugOrderPayManager extends DrugOrderManager {

    public DrugOrderPayManager(RequestContext context) {
        super(context);
    }

    @Override
    protected String service() {
        return "smarthos.drug.order.pay";
    }

    @Override
    protected Call<?> call(DrugApi api, DrugDetailsReq req) {
        return api.orderPay(getHeaders(), req);
    }
}
