/*
 * Posts a BloodSugarMarkReq with the glucose standard user service to
 * MhealthcareApi.markBloodSugar, then passes the BloodSugarMarkRes or an error message to a
 * ResultListener. getRequest returns null until initRequest has run; callers fill the returned
 * request, and send enqueues it without blocking. Unlike the device and grant queries, no method
 * changes the service after initRequest.
 */
package com.elvitec.pat.mhealthcare.net.api;

import com.google.gson.Gson;
import com.elvitec.pat.mhealthcare.net.req.BloodSugarMarkReq;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarMarkRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.RetrofitProvider;
import modulebase.utils.common.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 血糖标记接口
 */

public class GlucoseStandardQuery extends BaseRequest {
    /**
     * Looked up when the response arrives rather than when send runs, so a listener set or cleared
     * in between takes effect.
     */
    private ResultListener listener;
    private BloodSugarMarkReq request;

    public GlucoseStandardQuery(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        // Each initRequest call replaces the request, and any fields set on the old one are lost.
        request = new BloodSugarMarkReq();
        request.service = "smarthos.device.data.glucose.standard.user";
        setRequest(request);
    }

    /**
     * Returns the same object that send sends, not a copy.
     */
    public BloodSugarMarkReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The call is enqueued, so results reach the listener later and never as a return value of
        // send.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(MhealthcareApi.class)
                .markBloodSugar(getHeaders(), request)
                .enqueue(new Callback<BloodSugarMarkRes>() {
                    @Override
                    public void onResponse(Call<BloodSugarMarkRes> call, Response<BloodSugarMarkRes> response) {
                        // onSuccess receives the body typed as Object, so a listener must cast it
                        // to BloodSugarMarkRes; a null body from a non-2xx reply goes to onError
                        // instead.
                        if (listener != null && response.body() != null) {
                            LogUtil.log("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else {
                            if (listener != null)
                                listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<BloodSugarMarkRes> call, Throwable t) {
                        // Transport failures give the same text as an empty response, so a
                        // listener cannot tell the two apart.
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
