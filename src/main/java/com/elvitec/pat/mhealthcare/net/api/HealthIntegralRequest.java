/*
 * Fetches the user's health integral detail. initRequest creates a MyDeviceReq carrying only the
 * integral-detail service and registers it with the base class. send posts it through
 * getHealthIntegral with the base headers. The asynchronous GetHealthIntegralRes or a fixed busy
 * message is delivered to the single ResultListener. With no getRequest accessor, the body is sent
 * exactly as initRequest and the base class prepare it.
 */
package com.elvitec.pat.mhealthcare.net.api;

import com.google.gson.Gson;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.GetHealthIntegralRes;
import com.retrofits.net.common.RequestContext;

import modulebase.utils.common.LogUtil;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HealthIntegralRequest extends BaseRequest {

    private MyDeviceReq request;

    public HealthIntegralRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // A MyDeviceReq serves as the body here, just as for the device calls. The service value
        // alone routes it to the integral operation.
        request = new MyDeviceReq();
        request.service = "smarthos.integral.healthcare.detail";
        setRequest(request);
    }


    @Override
    protected void send(Retrofit retrofit, String baseUrl) {
        // The retrofit and baseUrl arguments are not used; the client is always built from
        // ApiConfig.BASE_URL.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(MhealthcareApi.class)
                .getHealthIntegral(getHeaders(), request)
                .enqueue(new Callback<GetHealthIntegralRes>() {
                    @Override
                    public void onResponse(Call<GetHealthIntegralRes> call, Response<GetHealthIntegralRes> response) {
                        // The successful body is logged under its own tag before being passed on
                        // as an Object. A null body goes to onError.
                        if (listener != null && response.body() != null) {
                            LogUtil.log("GetHealthIntegralRes = ",new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<GetHealthIntegralRes> call, Throwable t) {
                        if (listener != null)
                            listener.onError("服务器繁忙，请稍后再试");
                    }
                });
    }

    /**
     * This field is read at callback time, so a null listener silently discards both success and
     * failure.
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
