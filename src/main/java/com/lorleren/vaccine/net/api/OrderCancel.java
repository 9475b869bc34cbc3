/*
 * Cancels a vaccine order through the cancelOrder endpoint method and reports the result through
 * OrderCancelListener. Calls go in this order: initRequest(), then caller edits on the request
 * from getRequest(), then send(), which enqueues the call and answers later through onResponse or
 * onFailure. The date-update and receive-complete requests post the same CancelOrderReq through
 * cancelOrder too, so only the service string on the request distinguishes the operation.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.CancelOrderReq;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Cancels a vaccine order. initRequest() builds the request and getRequest() exposes it, so callers
 * can fill in the order fields before sending.
 */
public class OrderCancel extends BaseRequest {
    private CancelOrderReq request;
    private OrderCancelListener listener;

    public OrderCancel(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new CancelOrderReq();
        request.service = "smarthos.vaccine.order.cancel";
        setRequest(request);
    }

    /**
     * Returns null before initRequest() has run.
     */
    public CancelOrderReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(VaccineApi.class).cancelOrder(getHeaders(), request).enqueue(new Callback<VaccineDetailsRes>() {
            @Override
            public void onResponse(Call<VaccineDetailsRes> call, Response<VaccineDetailsRes> response) {
                // Both a listener and a parsed body are needed; without a listener the result is
                // discarded, and a null body (an HTTP error or empty reply) is turned into
                // onError.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener!= null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<VaccineDetailsRes> call, Throwable t) {
                // Transport errors and replies Gson could not parse arrive here; the Throwable is
                // not passed on.
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(OrderCancelListener listener) {
        this.listener = listener;
    }

    public interface OrderCancelListener {
        void onSuccess(Object resp);

        void onError(String msg);
    }


}
