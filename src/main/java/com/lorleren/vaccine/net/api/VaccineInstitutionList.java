/*
 * Posts a request under the classification detail list service and hands the parsed reply to a
 * callback. The request object lives in a field created by initRequest(). send() enqueues it
 * through VaccineApi.listVaccineInstitutions, and the asynchronous callback routes a parsed body
 * to onSuccess and empty replies or failures to onError. The callback reads the listener field
 * when the reply arrives, not when send() runs, so a listener set in between still gets the
 * result.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.VaccineInstitutionListReq;
import com.lorleren.vaccine.net.res.VaccineInstitutionListRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Requests the classification detail list and parses the reply as VaccineInstitutionListRes.
 * Callers fill the request from getRequest() after initRequest() has created it.
 */
public class VaccineInstitutionList extends BaseRequest {
    private VaccineInstitutionListReq request;
    private VaccineInstitutionListListener listener;

    public VaccineInstitutionList(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new VaccineInstitutionListReq();
        request.service = "smarthos.vaccine.classification.detail.list";
        setRequest(request);
    }

    /**
     * Returns the same object send() posts, so caller edits take effect on the next send; null
     * until initRequest().
     */
    public VaccineInstitutionListReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // Each send asks RetrofitProvider for a Retrofit at ApiConfig.BASE_URL and creates a fresh
        // VaccineApi proxy, and all its calls post to that base.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(VaccineApi.class).listVaccineInstitutions(getHeaders(), request).enqueue(new Callback<VaccineInstitutionListRes>() {
            @Override
            public void onResponse(Call<VaccineInstitutionListRes> call, Response<VaccineInstitutionListRes> response) {
                // Success needs a listener and a non-null body; Retrofit gives a null body for
                // non-2xx status codes, which takes the else branch.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener!= null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<VaccineInstitutionListRes> call, Throwable t) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null silences both callbacks.
     */
    public void setListener(VaccineInstitutionListListener listener) {
        this.listener = listener;
    }

    public interface VaccineInstitutionListListener {
        void onSuccess(Object resp);

        void onError(String msg);
    }


}
