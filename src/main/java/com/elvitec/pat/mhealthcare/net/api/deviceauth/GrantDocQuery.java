/*
 * Queries grants for a doctor or, after a switch, a nurse, sending a MyDeviceReq to
 * MhealthcareApi.searchDoctor and reporting a SearchDocRes or an error message to a
 * ResultListener. initRequest creates the request on the doctor service. The two switch methods
 * rewrite only request.service, so they must run after initRequest and before send, and the last
 * one called decides which service goes out. Other fields set through getRequest survive a switch.
 */
package com.elvitec.pat.mhealthcare.net.api.deviceauth;

import com.google.gson.Gson;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.authorize.SearchDocRes;
import com.retrofits.net.common.RequestContext;

import com.elvitec.pat.mhealthcare.net.api.MhealthcareApi;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.RetrofitProvider;
import modulebase.utils.common.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类说明: 授权查询(医生/护士)接口
 */

public class GrantDocQuery extends BaseRequest {
    private ResultListener listener;
    /**
     * Shared by initRequest, both switch methods, getRequest and send; it is null until
     * initRequest runs, and a switch before that throws NullPointerException.
     */
    private MyDeviceReq request;

    public GrantDocQuery(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        // Creating a new object here also clears any earlier switch to the nurse service, so a
        // re-initialised query starts as a doctor query.
        request = new MyDeviceReq();
        request.service = "smarthos.device.data.grant.doc.query";
        setRequest(request);
    }

    /**
     * Only valid after initRequest. It stays on the nurse service until switchToDocQuery is
     * called.
     */
    public void switchToNurseQuery() {
        request.service = "smarthos.device.data.grant.nurse.query";
    }

    /**
     * Restores the service that initRequest sets, so the object can be reused for doctor queries.
     */
    public void switchToDocQuery() {
        request.service = "smarthos.device.data.grant.doc.query";
    }

    public MyDeviceReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // Doctor and nurse services both use searchDoctor and parse into SearchDocRes; only
        // request.service tells them apart.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(MhealthcareApi.class)
                .searchDoctor(getHeaders(), request)
                .enqueue(new Callback<SearchDocRes>() {
                    @Override
                    public void onResponse(Call<SearchDocRes> call, Response<SearchDocRes> response) {
                        // A non-2xx reply leaves body null and is reported through onError, not
                        // onSuccess.
                        if (listener != null && response.body() != null) {
                            LogUtil.log("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else {
                            if (listener != null)
                                listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchDocRes> call, Throwable t) {
                        // The Throwable is dropped, and listeners get the same message as for a
                        // null body.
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
        // Callbacks read this field when they fire, so replacing it also redirects replies to
        // calls already enqueued.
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
