/*
 * Ends a grant by sending a SubmitApplicationReq to MhealthcareApi.submitApplication, using the
 * stop service or, after switchToCancel, the cancel service, and reports the SearchPersonRes or an
 * error message to a ResultListener. initRequest creates the request on the stop service.
 * switchToCancel rewrites only the service and must come before send. Calling initRequest again is
 * the only way back to stop here, and it also discards every field set through getRequest.
 */
package com.elvitec.pat.mhealthcare.net.api.deviceauth;

import android.util.Log;

import com.google.gson.Gson;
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
 * 类说明: 授权取消接口
 */

public class GrantStop extends BaseRequest {
    private ResultListener listener;
    /**
     * Reused for every send until initRequest replaces it, so a cancel switch persists across
     * repeated sends.
     */
    private SubmitApplicationReq request;

    public GrantStop(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        // Starts on the stop service; a new object here also undoes a prior switchToCancel.
        request = new SubmitApplicationReq();
        request.service = "smarthos.device.data.grant.stop";
        setRequest(request);
    }

    /**
     * Requires initRequest to have run, since request is null before that. No method here
     * restores the stop service once it is switched.
     */
    public void switchToCancel() {
        request.service = "smarthos.device.data.grant.cancel";
    }

    /**
     * Returns the instance that send sends.
     */
    public SubmitApplicationReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // Stop and cancel share the submitApplication endpoint with GrantSubmit and
        // DeviceActiveBind, so the service field is what selects the action on the server.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(MhealthcareApi.class)
                .submitApplication(getHeaders(), request)
                .enqueue(new Callback<SearchPersonRes>() {
                    @Override
                    public void onResponse(Call<SearchPersonRes> call, Response<SearchPersonRes> response) {
                        // A null body, as Retrofit returns for non-2xx status codes, goes to
                        // onError with the same text as a network failure.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else {
                            if (listener != null)
                                listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchPersonRes> call, Throwable t) {
                        // The Throwable is not logged or forwarded; only the fixed message reaches
                        // the listener.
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
