/*
 * Deletes one stored blood-pressure or glucose record. initRequest creates a MyDeviceReq aimed at
 * the blood-pressure delete service, and switchToGlucoseDelete retargets that same object. send
 * posts the body through getMyDevice with the base headers and forwards the asynchronous
 * MyDeviceRes or an error message to the ResultListener. switchToGlucoseDelete and any field
 * changes through getRequest must happen after initRequest has created the object and before send
 * runs.
 */
package com.elvitec.pat.mhealthcare.net.api;

import com.google.gson.Gson;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.retrofits.net.common.RequestContext;

import modulebase.utils.common.LogUtil;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BloodPressureDeleteRequest extends BaseRequest {

    private MyDeviceReq request;

    public BloodPressureDeleteRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new MyDeviceReq();
        request.service = "smarthos.device.data.bloodpressure.delete";
        setRequest(request);
    }

    /**
     * This overwrites service on the shared body, so it affects every later send of this instance.
     * Nothing in this class sets it back to the blood-pressure delete.
     */
    public void switchToGlucoseDelete() {
        request.service = "smarthos.device.data.glucose.delete";
    }

    public MyDeviceReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String baseUrl) {
        // The retrofit and baseUrl arguments are not used; the client is always built from
        // ApiConfig.BASE_URL.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(MhealthcareApi.class)
                .getMyDevice(getHeaders(), request)
                .enqueue(new Callback<MyDeviceRes>() {
                    @Override
                    public void onResponse(Call<MyDeviceRes> call, Response<MyDeviceRes> response) {
                        // An empty body is reported through onError with the same message used for
                        // network failures, so callers cannot tell the two apart.
                        if (listener != null && response.body() != null) {
                            LogUtil.log("response = ",new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<MyDeviceRes> call, Throwable t) {
                        if (listener != null)
                            listener.onError("服务器繁忙，请稍后再试");
                    }
                });
    }

    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object result);
        void onError(String msg);
    }

}
