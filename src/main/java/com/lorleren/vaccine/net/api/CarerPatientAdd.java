/*
 * Submits a carer's patient details for adding and passes the server's reply to a listener. Unlike
 * the RetrofitProvider-based requests, send() builds a fresh Retrofit through buildRetrofit() on
 * each call, set up to write null fields and to deliver callbacks on the main thread. The request
 * is an AddVaccinePersonReq tagged in initRequest(), posted through VaccineApi.getPatientDetails
 * and parsed as GetPatientDetailsRes. A parsed body goes to onSuccess, and anything else goes to
 * onError.
 */
package com.lorleren.vaccine.net.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorleren.vaccine.net.req.AddVaccinePersonReq;
import com.lorleren.vaccine.net.res.GetPatientDetailsRes;

import modulebase.utils.common.LogUtil;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CarerPatientAdd extends BaseRequest {
    private AddVaccinePersonReq request;
    private CarerPatientAddListener listener;

    public CarerPatientAdd(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new AddVaccinePersonReq();
        request.service = "smarthos.carer.patient.info.to.add";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        buildRetrofit(ApiConfig.BASE_URL).create(VaccineApi.class).getPatientDetails(getHeaders(), request).enqueue(new Callback<GetPatientDetailsRes>() {
            @Override
            public void onResponse(Call<GetPatientDetailsRes> call, Response<GetPatientDetailsRes> response) {
                // Only a non-null parsed body reaches onSuccess, so a listener can cast resp to
                // GetPatientDetailsRes.
                if (listener != null && response.body() != null) {
                    LogUtil.log("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener!= null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetPatientDetailsRes> call, Throwable t) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public Retrofit buildRetrofit(String baseUrl) {
        // serializeNulls() makes Gson write unset request fields as explicit JSON null instead of
        // leaving them out of the body.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // No OkHttpClient is given, so build() creates a new default one per call; the Handler
        // executor makes onResponse and onFailure run on the main thread, so listener code runs
        // there too.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    public void setListener(CarerPatientAddListener listener) {
        this.listener = listener;
    }

    public interface CarerPatientAddListener {
        void onSuccess(Object resp);

        void onError(String msg);
    }


}
