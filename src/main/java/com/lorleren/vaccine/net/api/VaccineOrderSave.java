/*
 * initRequest creates a SaveVaccineOrderReq with the order save service and registers it with
 * BaseRequest; send then passes it with getHeaders to VaccineApi.saveVaccineOrder on the client
 * from RetrofitProvider. The reply is parsed as SaveVaccineOrderRes, a non-null body goes to
 * onSuccess, and a null body or failed call goes to onError with one fixed message.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.SaveVaccineOrderReq;
import com.lorleren.vaccine.net.res.SaveVaccineOrderRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Saves a new vaccine order. Fields are filled through getRequest between initRequest and send.
 */
public class VaccineOrderSave extends BaseRequest {

    private SaveVaccineOrderReq request;

    public VaccineOrderSave(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // Each initRequest call creates a fresh SaveVaccineOrderReq, so values from an earlier call do
        // not carry over.
        request = new SaveVaccineOrderReq();
        request.service = "smarthos.vaccine.order.save";
        setRequest(request);
    }

    public SaveVaccineOrderReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String serverKey) {
        // The client comes from RetrofitProvider for ApiConfig.BASE_URL; getHeaders supplies this
        // call's headers.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(VaccineApi.class)
                .saveVaccineOrder(getHeaders(), request)
                .enqueue(new Callback<SaveVaccineOrderRes>() {
                    @Override
                    public void onResponse(Call<SaveVaccineOrderRes> call, Response<SaveVaccineOrderRes> response) {
                        // Retrofit leaves body null for non-2xx replies, so a rejected save
                        // reaches onError and looks the same as a network failure.
                        if (listener != null && response.body() != null) {
                            // Default Gson omits null fields, so the log may not list every field
                            // of the reply.
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveVaccineOrderRes> call, Throwable t) {
                        if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Read when the reply arrives; while null, results are dropped.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        /**
         * data is the SaveVaccineOrderRes body typed as Object, so callers cast it back.
         */
        void onSuccess(Object data);
        void onError(String err);
    }
}
