package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ResultListener;

import retrofit2.Call;

/**
 * One page (pageNo, pageSize) of the login user's drug orders, of one status when status is set; the listener gets a DrugSubmitOrderRes.
 */
public class DrugOrderListManager extends DrugOrderManager {

    public DrugOrderListManager(RequestContext context) {
        super(context);
    }

    @Override
    protected String service() {
        return "smarthos.drug.order.list";
    }

    @Override
    protected Call<?> call(DrugApi api, DrugDetailsReq req) {
        return api.orderList(getHeaders(), req);
    }

    public interface OnResultListener extends ResultListener {
    }
}
