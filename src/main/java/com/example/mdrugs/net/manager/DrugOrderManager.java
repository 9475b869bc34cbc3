/*
 * Shared base for the drug shop requests that use a DrugDetailsReq body. initRequest creates the
 * body, stamps it with the subclass's service name and registers it with BaseRequest. Callers then
 * fill fields through getRequest() and set a listener. send asks the subclass for the DrugApi call
 * and enqueues it.
 */
package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugDetailsReq;
import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ListenerCallback;
import modulebase.net.api.ResultListener;
import modulebase.net.base.BaseRequest;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * A drug shop request with a DrugDetailsReq body; the listener gets the whole answer.
 */
abstract class DrugOrderManager extends BaseRequest {

    private DrugDetailsReq req;
    private ResultListener listener;

    DrugOrderManager(RequestContext context) {
        super(context);
    }

    /** The service the body names. */
    protected abstract String service();

    /**
     * Picks the DrugApi method, and with it the answer type the listener receives.
     */
    protected abstract Call<?> call(DrugApi api, DrugDetailsReq req);

    @Override
    protected void initRequest() {
        req = new DrugDetailsReq();
        // Each subclass's service name goes into the body here. The fields that callers set come
        // later, through getRequest.
        req.service = service();
        setRequest(req);
    }

    public DrugDetailsReq getRequest() {
        return req;
    }

    public void setOnResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // The raw ListenerCallback hands on whatever answer type call() produced. The listener is
        // read at send time, so it must be set first.
        call(retrofit.create(DrugApi.class), req).enqueue(new ListenerCallback(listener));
    }
}
