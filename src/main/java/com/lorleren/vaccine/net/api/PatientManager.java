/*
 * Adds, updates or deletes a vaccination person using one request object whose service string
 * picks the operation. initRequest() starts it in add mode, and switchToDelete() or
 * switchToUpdate() rewrite the service in place. send() posts whatever mode is current through
 * VaccineApi.managePatient and parses the reply as VaccineDetailsRes. Mode switches must come
 * after initRequest() and before send(), and since they change the stored request, every later
 * send uses the last mode chosen.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.AddVaccinePersonReq;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PatientManager extends BaseRequest {
    private AddVaccinePersonReq request;
    private PatientListener listener;

    public PatientManager(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new AddVaccinePersonReq();
        request.service = "smarthos.vaccine.patient.add";
        setRequest(request);
    }

    /**
     * Needs initRequest() to have run, since request is null until then. The switch sticks, because
     * nothing here sets the service back to add.
     */
    public void switchToDelete() {
        request.service = "smarthos.vaccine.patient.delete";
    }

    /**
     * Like switchToDelete(), this needs initRequest() first and stays in effect for later sends;
     * calling both leaves whichever ran last.
     */
    public void switchToUpdate() {
        request.service = "smarthos.vaccine.patient.update";
    }

    public AddVaccinePersonReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(VaccineApi.class).managePatient(getHeaders(), request).enqueue(new Callback<VaccineDetailsRes>() {
            @Override
            public void onResponse(Call<VaccineDetailsRes> call, Response<VaccineDetailsRes> response) {
                // Only a non-null parsed body reaches onSuccess, so listeners can cast resp to
                // VaccineDetailsRes.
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
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(PatientListener listener) {
        this.listener = listener;
    }

    public interface PatientListener {
        void onSuccess(Object resp);

        void onError(String msg);
    }


}
