package com.example.mmapgaode.net.api;

import android.util.Log;

import com.example.mmapgaode.net.req.HandRingDataReq;
import com.example.mmapgaode.net.res.HandRingDataRes;
import com.retrofits.net.request.RequestContext;

import modulebase.net.common.ApiConfig;
import modulebase.net.common.BaseRequest;
import modulebase.net.common.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Request for wristband data. The service name sent chooses between the list and grant-show
 * operations.
 */
public class HandRingDataTask extends BaseRequest {

    private HandRingDataCallback listener;
    private HandRingDataReq request;

    public HandRingDataTask(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void buildRequest() {
        request = new HandRingDataReq();
        request.service = "smarthos.device.data.bracelet.list";
        setRequest(request);
    }

    /**
     * Only valid after buildRequest has created the request and before doRequest sends it. Changes
     * nothing but the service name.
     */
    public void switchToGrantService() {
        request.service = "smarthos.device.data.grant.show";
    }

    public HandRingDataReq getRequest() {
        return request;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String url) {

        // Always uses a Retrofit built for ApiConfig.baseUrl, not the retrofit and url parameters.
        RetrofitProvider.getRetrofit(ApiConfig.baseUrl).create(HandRingDataApi.class).postData(getHeaders(), request).enqueue(new retrofit2.Callback<HandRingDataRes>() {
            @Override
            public void onResponse(Call<HandRingDataRes> call, Response<HandRingDataRes> response) {

                Log.e("response = ", String.valueOf(response.body()));
                if (listener != null) {
                    // The listener gets the body as is, which Retrofit leaves null for non-2xx
                    // responses.
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<HandRingDataRes> call, Throwable t) {
                if (listener != null) {
                    // Every network failure maps to the same busy message, and the Throwable is
                    // not passed on.
                    listener.onFailure("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public void setListener(HandRingDataCallback listener) {
        this.listener = listener;
    }

    public interface HandRingDataCallback {

        void onSuccess(Object result);

        void onFailure(String msg);
    }
}
