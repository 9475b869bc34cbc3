/*
 * Fetches appointment time slots and reports them through a callback interface. The request object
 * is built once in initRequest(), filled by callers through getRequest(), and posted by send() via
 * VaccineApi.listAppointmentTimes. That method's declared return type makes the reply parse as
 * VaccineTimeListRes. Results and failures flow only to the listener field, which must be set
 * before the reply arrives for anything to be delivered.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.VaccineListReq;
import com.lorleren.vaccine.net.res.VaccineTimeListRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lists appointment times for a vaccine. It reuses VaccineListReq, and the service string set in
 * initRequest() is what asks for time slots.
 */
public class AppointmentTimeList extends BaseRequest {
    private VaccineListReq request;
    private AppointmentTimeListListener listener;

    public AppointmentTimeList(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new VaccineListReq();
        request.service = "smarthos.vaccine.appointment.time.list";
        setRequest(request);
    }

    /**
     * Null until initRequest() has run. Callers fill the returned object before sending.
     */
    public VaccineListReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(VaccineApi.class).listAppointmentTimes(getHeaders(), request).enqueue(new Callback<VaccineTimeListRes>() {
            @Override
            public void onResponse(Call<VaccineTimeListRes> call, Response<VaccineTimeListRes> response) {
                // A reply counts as success only when its body parsed to non-null; Retrofit
                // returns a null body for HTTP error codes, which then lands in the else branch as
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
            public void onFailure(Call<VaccineTimeListRes> call, Throwable t) {
                // Network errors, timeouts and conversion failures end here and get the same
                // message as an empty reply, so a listener cannot tell them apart.
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(AppointmentTimeListListener listener) {
        this.listener = listener;
    }

    public interface AppointmentTimeListListener {
        void onSuccess(Object resp);

        void onError(String msg);
    }


}
