/*
 * Sends a vaccine order pay request and reports the reply to a ResultListener. initRequest creates
 * an OrderReq, callers fill it through getRequest, and send passes it to VaccineApi.payOrder on a
 * client from createRetrofit. Replies are typed as OrderPayAliRes, and a 2xx reply reaches
 * onSuccess as its parsed body.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.res.nurse.OrderPayAliRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderPay extends BaseRequest {

    private OrderReq request;

    public OrderPay(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // request is null until initRequest runs. Fill it through getRequest before send.
        request = new OrderReq();
        request.service = "smarthos.vaccine.order.pay";
        setRequest(request);
    }

    public OrderReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String serverKey) {
        // A fresh Retrofit client is built from ApiConfig.BASE_URL on each send, so the settings
        // in createRetrofit apply to this call.
        createRetrofit(ApiConfig.BASE_URL)
                .create(VaccineApi.class)
                .payOrder(getHeaders(), request)
                .enqueue(new Callback<OrderPayAliRes>() {
                    @Override
                    public void onResponse(Call<OrderPayAliRes> call, Response<OrderPayAliRes> response) {
                        // The body is logged for every reply, before the listener and status
                        // checks; for a non-2xx reply it logs null.
                        Log.e("response = ", String.valueOf(response.body()));
                        if (listener != null) {
                            // onSuccess fires only for 2xx replies; non-2xx replies go to onError.
                            if (!response.isSuccessful()) {
                                listener.onError("请求失败了");
                                return;
                            }
                            listener.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderPayAliRes> call, Throwable t) {
                        if (listener != null) {
                            // Transport failures reach onError here; non-2xx replies reach it
                            // from onResponse.
                            listener.onError("请求失败了");
                        }
                    }
                });
    }

    /**
     * Listener callbacks run on the main thread because each is posted to a Handler on the main
     * Looper; serializeNulls makes Gson write null OrderReq fields as JSON null, so every field
     * appears in the request.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().serializeNulls().create(); //在序列化时空值

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Read when the reply arrives, not when send runs; while null, replies and failures are
     * dropped.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the OrderPayAliRes body typed as Object, so callers cast it back; onError
     * gets one fixed message string.
     */
    public interface ResultListener {
        void onSuccess(Object data);
        void onError(String err);
    }
}
