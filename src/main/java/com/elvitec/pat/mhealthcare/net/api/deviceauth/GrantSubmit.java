/*
 * Submits a grant application as a SubmitApplicationReq on the data grant service through
 * MhealthcareApi.submitApplication, then passes the SearchPersonRes or an error message to a
 * ResultListener. initRequest creates and registers the request, callers fill it through
 * getRequest, and send enqueues it without blocking. The service never changes after initRequest,
 * so re-initialising is the only way to start over with empty fields.
 */
package com.elvitec.pat.mhealthcare.net.api.deviceauth;

import com.google.gson.Gson;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.retrofits.net.common.RequestContext;

import com.elvitec.pat.mhealthcare.net.api.MhealthcareApi;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.res.authorize.SearchPersonRes;
import modulebase.utils.common.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类说明: 授权申请提交
 */

public class GrantSubmit extends BaseRequest {
    private ResultListener listener;
    /**
     * Null until initRequest runs; send and getRequest both use this same instance.
     */
    private SubmitApplicationReq request;

    public GrantSubmit(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        // Replacing the object on each initRequest call drops any fields filled in earlier.
        request = new SubmitApplicationReq();
        request.service = "smarthos.device.data.grant";
        setRequest(request);
    }

    /**
     * Hands out the live request that send submits.
     */
    public SubmitApplicationReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // Shares submitApplication with GrantStop and DeviceActiveBind; the service string set in
        // initRequest decides what the server does.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(MhealthcareApi.class)
                .submitApplication(getHeaders(), request)
                .enqueue(new Callback<SearchPersonRes>() {
                    @Override
                    public void onResponse(Call<SearchPersonRes> call, Response<SearchPersonRes> response) {
                        // Unlike DeviceActiveBind, a null body, as from a non-2xx reply, is sent
                        // to onError rather than onSuccess.
                        if (listener != null && response.body() != null) {
                            LogUtil.log("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else {
                            if (listener != null)
                                listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchPersonRes> call, Throwable t) {
                        // Network and parsing failures end here with the same fixed message, and
                        // the cause is not passed on.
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
