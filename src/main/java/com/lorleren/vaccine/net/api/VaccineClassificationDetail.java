/*
 * Loads the detail record for one vaccine classification and delivers it to a listener.
 * initRequest() creates a VaccineDetailsReq with the classification-detail service, and callers
 * set its fields through getRequest(). send() enqueues it through VaccineApi.getVaccineDetails, so
 * the reply parses as VaccineDetailsRes. The listener receives either the parsed body via
 * onSuccess or a fixed message via onError; with no listener set, the outcome is dropped.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.VaccineDetailsReq;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VaccineClassificationDetail extends BaseRequest {
    private VaccineDetailsReq request;
    private VaccineClassificationDetailListener listener;

    public VaccineClassificationDetail(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new VaccineDetailsReq();
        request.service = "smarthos.vaccine.classification.detail.info";
        setRequest(request);
    }

    /**
     * Returns the live request, so fields set on it go into the next send. It is null before
     * initRequest() runs.
     */
    public VaccineDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(VaccineApi.class).getVaccineDetails(getHeaders(), request).enqueue(new Callback<VaccineDetailsRes>() {
            @Override
            public void onResponse(Call<VaccineDetailsRes> call, Response<VaccineDetailsRes> response) {
                // The reply is logged as re-serialized JSON only on the success path, just before
                // the listener sees it.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener!= null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<VaccineDetailsRes> call, Throwable t) {
                // Fires for network errors and for bodies that could not be parsed; t is not
                // passed on to the listener.
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(VaccineClassificationDetailListener listener) {
        this.listener = listener;
    }

    public interface VaccineClassificationDetailListener {
        void onSuccess(Object resp);

        void onError(String msg);
    }


}
