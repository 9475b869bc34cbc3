/*
 * Fetches all grant records by sending a MyDeviceReq with the grant list service to
 * MhealthcareApi.searchAllData, then passes the SearchAllDataRes or an error message to a
 * ResultListener. initRequest must create the request before getRequest or send can use it;
 * callers set query fields on the returned object, then send enqueues the call. The service stays
 * fixed, since no method here rewrites it.
 */
package com.elvitec.pat.mhealthcare.net.api.deviceauth;

import android.util.Log;

import com.google.gson.Gson;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.retrofits.net.common.RequestContext;

import com.elvitec.pat.mhealthcare.net.api.MhealthcareApi;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.res.authorize.SearchAllDataRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类说明: 所有查询详情接口
 */

public class GrantList extends BaseRequest {
    private ResultListener listener;
    /**
     * Null until initRequest runs; getRequest and send both work on this one instance.
     */
    private MyDeviceReq request;

    public GrantList(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        // A new request per initRequest call, so fields set before re-initialising are discarded.
        request = new MyDeviceReq();
        request.service = "smarthos.device.data.grant.list";
        setRequest(request);
    }

    /**
     * Returns the live request. Fields set here are sent by send.
     */
    public MyDeviceReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // Enqueued asynchronously with a client built from ApiConfig.BASE_URL, so send returns
        // before any result.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(MhealthcareApi.class)
                .searchAllData(getHeaders(), request)
                .enqueue(new Callback<SearchAllDataRes>() {
                    @Override
                    public void onResponse(Call<SearchAllDataRes> call, Response<SearchAllDataRes> response) {
                        // Both conditions are needed for success; a non-2xx reply has a null body
                        // and falls through to onError.
                        if (listener != null && response.body() != null) {
                            // Logs the body's Gson JSON with android Log at error level before
                            // handing the unchanged body to onSuccess as an Object.
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else {
                            if (listener != null)
                                listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchAllDataRes> call, Throwable t) {
                        // Covers network and parse failures, and gives the same fixed text as an
                        // empty reply.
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
