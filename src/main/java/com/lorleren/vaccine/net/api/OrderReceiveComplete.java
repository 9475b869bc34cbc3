/*
 * Marks a vaccine order as received and complete, then notifies a listener of the outcome.
 * initRequest() tags a CancelOrderReq with the complete-receive service, and callers fill the
 * order fields via getRequest(). send() posts it with VaccineApi.cancelOrder and reads the reply
 * as VaccineDetailsRes. Reusing cancelOrder works because every VaccineApi method posts to the
 * same path, so the service value is what differs.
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

public class OrderReceiveComplete extends BaseRequest {
    private CancelOrderReq request;
    private OrderReceiveCompleteListener listener;

    public OrderReceiveComplete(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new CancelOrderReq();
        request.service = "smarthos.vaccine.order.complete.receive";
        setRequest(request);
    }

    /**
     * Hands out the live request, so edits go into the next send; null before initRequest().
     */
    public CancelOrderReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(VaccineApi.class).cancelOrder(getHeaders(), request).enqueue(new Callback<VaccineDetailsRes>() {
            @Override
            public void onResponse(Call<VaccineDetailsRes> call, Response<VaccineDetailsRes> response) {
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
                // Transport and parse errors collapse into the same fixed message as an empty
                // body.
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(OrderReceiveCompleteListener listener) {
        this.listener = listener;
    }

    public interface OrderReceiveCompleteListener {
        void onSuccess(Object resp);

        void onError(String msg);
    }


}
