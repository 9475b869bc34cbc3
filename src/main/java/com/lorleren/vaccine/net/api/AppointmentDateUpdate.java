/*
 * Sends a request that moves a vaccine order's appointment to a new date and hands the reply to a
 * listener. initRequest() creates a CancelOrderReq tagged with the date-update service, and
 * getRequest() lets callers fill it. send() then posts it asynchronously through
 * VaccineApi.cancelOrder and parses the reply as VaccineDetailsRes. Outcomes reach the one
 * listener set by setListener(): a non-null body goes to onSuccess, while a null body or a
 * transport failure both become onError with the same fixed message.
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

public class AppointmentDateUpdate extends BaseRequest {
    private CancelOrderReq request;
    private AppointmentDateUpdateListener listener;

    public AppointmentDateUpdate(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new CancelOrderReq();
        request.service = "smarthos.vaccine.order.appointment.date.update";
        setRequest(request);
    }

    /**
     * Returns the live request that send() posts, so fields set on it go out on the next send; it
     * is null before initRequest() runs.
     */
    public CancelOrderReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // Goes through cancelOrder for its matching request and response types. Every method posts
        // to the same path, so the service set in initRequest() picks the operation.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(VaccineApi.class).cancelOrder(getHeaders(), request).enqueue(new Callback<VaccineDetailsRes>() {
            @Override
            public void onResponse(Call<VaccineDetailsRes> call, Response<VaccineDetailsRes> response) {
                // Retrofit leaves body() null for non-2xx replies or an empty body, so only a
                // parsed body counts as success; with no listener set the reply is dropped without
                // logging.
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
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(AppointmentDateUpdateListener listener) {
        this.listener = listener;
    }

    public interface AppointmentDateUpdateListener {
        void onSuccess(Object resp);

        void onError(String msg);
    }


}
