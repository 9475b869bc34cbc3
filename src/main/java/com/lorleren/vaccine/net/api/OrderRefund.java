/*
 * Sends a vaccine order refund apply request and reports the outcome to a ResultListener.
 * initRequest creates a CancelOrderReq, callers fill it through getRequest, and send passes it to
 * VaccineApi.cancelOrder on the client from RetrofitProvider. A reply with a parsed
 * VaccineDetailsRes body counts as success; anything else ends in onError.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.CancelOrderReq;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderRefund extends BaseRequest {

    private CancelOrderReq request;

    public OrderRefund(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // request is null until initRequest runs, so getRequest must be called after it. The service
        // is set before setRequest.
        request = new CancelOrderReq();
        request.service = "smarthos.vaccine.order.refund.apply";
        setRequest(request);
    }

    public CancelOrderReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String serverKey) {
        // The client comes from RetrofitProvider for ApiConfig.BASE_URL rather than a locally
        // built one, and getHeaders supplies the headers.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(VaccineApi.class)
                .cancelOrder(getHeaders(), request)
                .enqueue(new Callback<VaccineDetailsRes>() {
                    @Override
                    public void onResponse(Call<VaccineDetailsRes> call, Response<VaccineDetailsRes> response) {
                        // Success depends only on a non-null body; Retrofit gives null for non-2xx
                        // replies, so those take the onError branch with the same message as a
                        // transport failure.
                        if (listener != null && response.body() != null) {
                            // The body is serialised back with a default Gson, which leaves out
                            // null fields, so the log may not show every field.
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<VaccineDetailsRes> call, Throwable t) {
                        if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }
                });
    }

    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object data);
        void onError(String err);
    }
}
