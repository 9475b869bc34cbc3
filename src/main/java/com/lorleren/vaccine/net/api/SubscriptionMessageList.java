/*
 * Requests the subscription message list and reports the reply to a ResultListener. initRequest
 * creates a GetVaccineOrdersReq, callers fill it through getRequest, and send passes it to
 * VaccineApi.registerOrder on the client from RetrofitProvider. A non-null VaccineRegisterRes body
 * is handed to onSuccess; a missing body or a failed call goes to onError.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.GetVaccineOrdersReq;
import com.lorleren.vaccine.net.res.VaccineRegisterRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SubscriptionMessageList extends BaseRequest {

    private GetVaccineOrdersReq request;

    public SubscriptionMessageList(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // The service is set before setRequest. request is null until this runs.
        request = new GetVaccineOrdersReq();
        request.service = "smarthos.vaccine.subscription.message.list";
        setRequest(request);
    }

    public GetVaccineOrdersReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String serverKey) {
        // The endpoint used is registerOrder with this service name, and the reply is parsed as
        // VaccineRegisterRes.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(VaccineApi.class)
                .registerOrder(getHeaders(), request)
                .enqueue(new Callback<VaccineRegisterRes>() {
                    @Override
                    public void onResponse(Call<VaccineRegisterRes> call, Response<VaccineRegisterRes> response) {
                        // A non-2xx reply has a null body in Retrofit, so it lands in the else
                        // branch and reaches onError with the same text as a transport failure.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<VaccineRegisterRes> call, Throwable t) {
                        if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Read when the reply arrives, not when send runs; while null, both outcomes are dropped.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        /**
         * data is the VaccineRegisterRes body typed as Object, so callers cast it back.
         */
        void onSuccess(Object data);
        void onError(String err);
    }
}
