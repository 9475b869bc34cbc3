/*
 * Submits a SubmitApplicationReq carrying the activebind service through
 * MhealthcareApi.submitApplication and hands the parsed SearchPersonRes to a ResultListener.
 * initRequest creates and registers the request, callers fill it through getRequest, and send
 * enqueues it. Only onFailure reports an error; any HTTP response, even one with no body, is
 * passed to onSuccess.
 */
package com.elvitec.pat.mhealthcare.net.api.deviceauth;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.retrofits.net.common.RequestContext;

import com.elvitec.pat.mhealthcare.net.api.MhealthcareApi;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.res.authorize.SearchPersonRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类说明: 设备激活绑定
 */

public class DeviceActiveBind extends BaseRequest {
    private ResultListener listener;
    /**
     * Same request type as GrantSubmit and GrantStop; only the service string set in initRequest
     * makes this call an activebind.
     */
    private SubmitApplicationReq request;

    public DeviceActiveBind(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new SubmitApplicationReq();
        request.service = "smarthos.device.device.activebind";
        setRequest(request);
    }


    public SubmitApplicationReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // Going through submitApplication means the reply is parsed as SearchPersonRes, as for the
        // grant submit and stop calls.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(MhealthcareApi.class)
                .submitApplication(getHeaders(), request)
                .enqueue(new Callback<SearchPersonRes>() {
                    @Override
                    public void onResponse(Call<SearchPersonRes> call, Response<SearchPersonRes> response) {
                        // String.valueOf turns a null body into the text null instead of throwing.
                        Log.e("response = ", String.valueOf(response.body()));
                        // No body check here: a non-2xx reply gives onSuccess a null response, so
                        // listeners must handle null themselves.
                        if (listener != null) {
                            listener.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchPersonRes> call, Throwable t) {
                        // Reached only for network or conversion failures, never for an HTTP error
                        // status.
                        if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }
                });
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {

        /**
         * 获取成功
         *
         * @param response
         */
        void onSuccess(Object response);

        /**
         * 获取失败
         *
         * @param errStr
         */
        void onError(String errStr);
    }
}
