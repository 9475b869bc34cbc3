/*
 * Fetches the vaccine patient list and reports it to a ResultListener. initRequest creates a
 * VaccineListReq, callers fill it through getRequest, and send passes it to
 * VaccineApi.listVaccinePersons on the client from RetrofitProvider. A non-null
 * VaccinePersonListRes body reaches onSuccess; a null body or failed call reaches onError.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.VaccineListReq;
import com.lorleren.vaccine.net.res.VaccinePersonListRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VaccinePatientList extends BaseRequest {

    /**
     * Same VaccineListReq type as the classification requests, but sent with the patient list
     * service set in initRequest.
     */
    private VaccineListReq request;

    public VaccinePatientList(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // getRequest returns null until initRequest runs, so callers must wait for it before filling
        // fields.
        request = new VaccineListReq();
        request.service = "smarthos.vaccine.patient.list";
        setRequest(request);
    }

    public VaccineListReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String serverKey) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(VaccineApi.class)
                .listVaccinePersons(getHeaders(), request)
                .enqueue(new Callback<VaccinePersonListRes>() {
                    @Override
                    public void onResponse(Call<VaccinePersonListRes> call, Response<VaccinePersonListRes> response) {
                        // Retrofit leaves body null for non-2xx replies, so those end in onError
                        // with the same message as a transport failure.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<VaccinePersonListRes> call, Throwable t) {
                        if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Read when the reply arrives; while null, results are dropped.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        /**
         * data is the VaccinePersonListRes body typed as Object, so callers cast it back.
         */
        void onSuccess(Object data);
        void onError(String err);
    }
}
