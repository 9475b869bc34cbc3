/*
 * Queries the grants visible to the user by sending a MyDeviceReq with the user query service to
 * MhealthcareApi.searchPerson, then passes the SearchPersonRes or an error message to a
 * ResultListener. initRequest must create the request before getRequest or send can use it.
 * Callers fill query fields on the returned object, and send enqueues the call, so results arrive
 * later through the listener.
 */
package com.elvitec.pat.mhealthcare.net.api.deviceauth;

import com.google.gson.Gson;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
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
 * 类说明: 授权查询(用户)接口
 */

public class GrantUserQuery extends BaseRequest {
    private ResultListener listener;
    /**
     * Null until initRequest runs; a call to send before that passes null to searchPerson.
     */
    private MyDeviceReq request;

    public GrantUserQuery(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        // Each initRequest call starts a fresh request on the user query service, discarding
        // earlier fields.
        request = new MyDeviceReq();
        request.service = "smarthos.device.data.grant.user.query";
        setRequest(request);
    }

    /**
     * Returns the object send sends, not a copy.
     */
    public MyDeviceReq getRequest() {
        return request;
    }


    @Override
    protected void send(Retrofit retrofit, String tag) {
        // Uses searchPerson, so the reply is parsed as SearchPersonRes, the type the grant submit
        // and stop calls also return.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(MhealthcareApi.class)
                .searchPerson(getHeaders(), request)
                .enqueue(new Callback<SearchPersonRes>() {
                    @Override
                    public void onResponse(Call<SearchPersonRes> call, Response<SearchPersonRes> response) {
                        // A non-2xx reply has a null body and goes to onError; only a parsed body
                        // reaches onSuccess, typed as Object.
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
                        // The cause is dropped, and a listener gets the same text as for an empty
                        // reply.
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
