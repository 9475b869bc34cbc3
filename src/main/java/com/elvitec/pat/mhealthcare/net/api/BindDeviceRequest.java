/*
 * Builds and sends the device-bind call. initRequest creates a BindDeviceReq, stamps its service
 * name and registers it with the base class. send posts that body with the base headers through
 * MhealthcareApi.bindDevice. The reply arrives later in a Retrofit callback and goes to the single
 * ResultListener held in listener. Callers fill the object from getRequest before sending, and the
 * outcome is dropped if no listener is set.
 */
package com.elvitec.pat.mhealthcare.net.api;

import com.google.gson.Gson;
import com.elvitec.pat.mhealthcare.net.req.BindDeviceReq;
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

public class BindDeviceRequest extends BaseRequest {

    /**
     * This is the same object handed to setRequest, so fields set through getRequest are what send
     * posts.
     */
    private BindDeviceReq request;

    public BindDeviceRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new BindDeviceReq();
        request.service = "smarthos.device.device.bind";
        setRequest(request);
    }

    public BindDeviceReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String baseUrl) {
        // The retrofit and baseUrl arguments are not used; the client is always built from
        // ApiConfig.BASE_URL.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(MhealthcareApi.class)
                .bindDevice(getHeaders(), request)
                .enqueue(new Callback<MyDeviceRes>() {
                    @Override
                    public void onResponse(Call<MyDeviceRes> call, Response<MyDeviceRes> response) {
                        // A response with no decoded body, such as a non-2xx reply, takes the
                        // error branch. On success the listener receives the MyDeviceRes as a
                        // plain Object and must cast it back.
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

    /**
     * The callbacks read this field when the reply arrives, not when send starts, so a listener
     * set after sending still receives the result.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object result);
        void onError(String msg);
    }

}
