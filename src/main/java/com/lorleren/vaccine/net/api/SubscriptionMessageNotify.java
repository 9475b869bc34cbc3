/*
 * Sends subscription message requests that share one RegisterVaccineReq and one endpoint,
 * VaccineApi.registerVaccine. initRequest sets the notify service, and resubscribe or
 * cancelSubscriptionMessage can replace it with the again or cancel service before send. Callers
 * fill the request through getRequest; a non-null VaccineDetailsRes body goes to onSuccess and
 * anything else to onError.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.RegisterVaccineReq;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SubscriptionMessageNotify extends BaseRequest {

    private RegisterVaccineReq request;

    public SubscriptionMessageNotify(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // Each call builds a fresh request and resets the service to notify, so a resubscribe or
        // cancel choice made before it is lost.
        request = new RegisterVaccineReq();
        request.service = "smarthos.vaccine.subscription.message.notify";
        setRequest(request);
    }

    /**
     * Call this after initRequest, since request is null before then. It overwrites the service name,
     * so the last of these calls wins.
     */
    public void resubscribe(){
        request.service = "smarthos.vaccine.subscription.again";
    }

    /**
     * Same ordering rule as resubscribe: call after initRequest and before send.
     */
    public void cancelSubscriptionMessage(){
        request.service = "smarthos.vaccine.subscription.message.cancel";
    }

    public RegisterVaccineReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String serverKey) {
        // The service field alone picks the action, since all three services go through
        // registerVaccine with the same headers.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(VaccineApi.class)
                .registerVaccine(getHeaders(), request)
                .enqueue(new Callback<VaccineDetailsRes>() {
                    @Override
                    public void onResponse(Call<VaccineDetailsRes> call, Response<VaccineDetailsRes> response) {
                        // A non-2xx reply has a null body in Retrofit, so it goes to onError with
                        // the same message as a failed call.
                        if (listener != null && response.body() != null) {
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

    /**
     * Read when the reply arrives; while null, replies are dropped.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object data);
        void onError(String err);
    }
}
