/*
 * Sends one request for bracelet device data and passes the result to a callback. initRequest
 * builds the request with the list service name and registers it with the base class. A caller may
 * switch it to the grant service before sending. send enqueues the POST through Retrofit, and the
 * response or a fixed busy message goes to the listener if one is set. The listener is read only
 * when the reply arrives, so it can be set at any point before then.
 */
package com.example.mmapgaode.net.api;

import android.util.Log;

import com.example.mmapgaode.net.req.HandRingDataReq;
import com.example.mmapgaode.net.res.HandRingDataRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HandRingDataTask extends BaseRequest {

    /**
     * May be null, in which case results are dropped.
     */
    private HandRingDataCallback listener;
    private HandRingDataReq request;

    public HandRingDataTask(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new HandRingDataReq();
        request.service = "smarthos.device.data.bracelet.list";
        setRequest(request);
    }

    /**
     * Only valid after initRequest has created the request and before send sends it. Changes
     * nothing but the service name.
     */
    public void switchToGrantService() {
        request.service = "smarthos.device.data.grant.show";
    }

    public HandRingDataReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {

        // Always uses a Retrofit built for ApiConfig.BASE_URL, not the retrofit and url parameters.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(HandRingDataApi.class).postData(getHeaders(), request).enqueue(new retrofit2.Callback<HandRingDataRes>() {
            @Override
            public void onResponse(Call<HandRingDataRes> call, Response<HandRingDataRes> response) {

                Log.e("response = ", String.valueOf(response.body()));
                if (listener != null) {
                    // Retrofit also calls onResponse for HTTP error statuses, where body() is
                    // null, so onSuccess can receive null.
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<HandRingDataRes> call, Throwable t) {
                if (listener != null) {
                    // Network or conversion failures end up here; the Throwable is discarded and
                    // the listener gets only a fixed message.
                    listener.onFailure("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public void setListener(HandRingDataCallback listener) {
        this.listener = listener;
    }

    public interface HandRingDataCallback {

        /**
         * The result is the parsed HandRingDataRes, typed as Object.
         */
        void onSuccess(Object result);

        void onFailure(String msg);
    }
}
