/*
 * Fetches vaccine classification detail and reports it to a ResultListener. initRequest creates a
 * VaccineListReq with the classification detail service, callers fill it through getRequest, and
 * send passes it to VaccineApi.getVaccineListDetails on the client from RetrofitProvider. A
 * non-null VaccineListDeRes body reaches onSuccess; a null body or failed call reaches onError.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.VaccineListReq;
import com.lorleren.vaccine.net.res.VaccineListDeRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VaccineClassificationDetail2 extends BaseRequest {

    private VaccineListReq request;

    public VaccineClassificationDetail2(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // Until initRequest runs, request and getRequest are null. The service name is set before
        // setRequest so the registered request already carries it.
        request = new VaccineListReq();
        request.service = "smarthos.vaccine.classification.detail";
        setRequest(request);
    }

    /**
     * Returns the live request, so callers fill its fields between initRequest and send.
     */
    public VaccineListReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String serverKey) {
        // The client comes from RetrofitProvider for ApiConfig.BASE_URL, and getHeaders adds the
        // headers for this call.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(VaccineApi.class)
                .getVaccineListDetails(getHeaders(), request)
                .enqueue(new Callback<VaccineListDeRes>() {
                    @Override
                    public void onResponse(Call<VaccineListDeRes> call, Response<VaccineListDeRes> response) {
                        // Only a non-null body counts as success; Retrofit returns null for
                        // non-2xx replies, so they fall to the else branch.
                        if (listener != null && response.body() != null) {
                            // Default Gson drops null fields, so the logged JSON may omit fields
                            // the response holds as null.
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<VaccineListDeRes> call, Throwable t) {
                        if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Read when the reply arrives, not when send runs; while null, results are dropped.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object data);
        void onError(String err);
    }
}
