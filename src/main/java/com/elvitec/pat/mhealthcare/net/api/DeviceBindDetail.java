/*
 * Sends a device query as a MyDeviceReq through MhealthcareApi.getMyDevice and reports the outcome
 * to one ResultListener. initRequest builds the request with the bind detail service and hands it
 * to the base class through setRequest. Callers then fill fields through getRequest and may
 * retarget it with switchToSpecificationList, and send enqueues the call asynchronously. Both
 * services share the getMyDevice endpoint and the MyDeviceRes response type.
 */
package com.elvitec.pat.mhealthcare.net.api;

import com.google.gson.Gson;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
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
 * 类说明: 绑定设备接口
 */

public class DeviceBindDetail extends BaseRequest {
    /**
     * Read only when a callback fires, so the listener set at response time is the one told; if it
     * is null, the result is dropped with no error.
     */
    private ResultListener listener;
    private MyDeviceReq request;

    public DeviceBindDetail(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        // A fresh request on each initRequest call drops any fields and any service switch set on
        // the previous one.
        request = new MyDeviceReq();
        request.service = "smarthos.device.bind.detail";
        setRequest(request);
    }

    /**
     * This only rewrites service on the stored request, so it must run after initRequest. Nothing
     * in this class switches back to the bind detail service.
     */
    public void switchToSpecificationList() {
        request.service = "smarthos.device.specification.list"; //设备信息
    }

    /**
     * Returns the live request object, and send sends whatever fields are set on it.
     */
    public MyDeviceReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The client comes from RetrofitProvider with ApiConfig.BASE_URL on each send, and enqueue
        // returns at once, so this method ends before either callback runs.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(MhealthcareApi.class)
                .getMyDevice(getHeaders(), request)
                .enqueue(new Callback<MyDeviceRes>() {
                    @Override
                    public void onResponse(Call<MyDeviceRes> call, Response<MyDeviceRes> response) {
                        // Retrofit gives a null body for non-2xx responses, so HTTP errors and
                        // empty bodies both end in the same onError message as a network failure.
                        if (listener != null && response.body() != null) {
                            LogUtil.log("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else {
                            if (listener != null)
                                listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<MyDeviceRes> call, Throwable t) {
                        // Network or conversion failures arrive here; the Throwable is not passed
                        // on, so callers only ever see the fixed message.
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
