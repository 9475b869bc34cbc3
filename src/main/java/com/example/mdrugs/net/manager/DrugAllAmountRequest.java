/*
 * Asks the drug shop for the total number of drugs in a user's cart. initRequest builds the body
 * with the cart-amount service name and hands it to BaseRequest. Callers fill in the user through
 * getRequest() and set a callback. send then posts the body through DrugApi.allAmount with the
 * request headers, and ListenerCallback delivers the parsed DrugGetAllAmountRes to the callback.
 */
package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugAmountReq;
import com.example.mdrugs.net.res.DrugGetAllAmountRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ListenerCallback;
import modulebase.net.api.ResultListener;
import modulebase.net.base.BaseRequest;

import retrofit2.Retrofit;

/**
 * Counts the drugs in the cart of getRequest()'s user; the callback gets a DrugGetAllAmountRes.
 */
public class DrugAllAmountRequest extends BaseRequest {
    private DrugAmountReq req;
    private AmountCallback callback;

    public DrugAllAmountRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new DrugAmountReq();
        req.service = "smarthos.drug.cart.amount";
        setRequest(req);
    }

    public DrugAmountReq getRequest() {
        return req;
    }

    public void setCallback(AmountCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // The callback is read when send runs, so it must be set before the request is sent.
        retrofit.create(DrugApi.class).allAmount(getHeaders(), req).enqueue(new ListenerCallback<DrugGetAllAmountRes>(callback));
    }

    public interface AmountCallback extends ResultListener {
    }
}
