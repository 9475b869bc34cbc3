/*
 * initRequest creates a GetVaccineOrdersReq with the patient order detail service and registers it
 * with BaseRequest, and send passes it with getHeaders to VaccineApi.getVaccineOrderDetails on the
 * client from RetrofitProvider. The reply is parsed as VaccineOrderDetailsRes; a non-null body
 * goes to onSuccess, while a null body or a failed call ends in onError with one fixed message.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.GetVaccineOrdersReq;
import com.lorleren.vaccine.net.res.VaccineOrderDetailsRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches one patient vaccine order's detail. Callers fill the order fields through getRequest
 * between initRequest and send.
 */
public class VaccineOrderDetail extends BaseRequest {

    private GetVaccineOrdersReq request;

    public VaccineOrderDetail(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // request stays null until initRequest runs. The service is set before setRequest so the
        // registered request includes it.
        request = new GetVaccineOrdersReq();
        request.service = "smarthos.vaccine.order.patient.detail";
        setRequest(request);
    }

    public GetVaccineOrdersReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String serverKey) {
        // The client comes from RetrofitProvider for ApiConfig.BASE_URL.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(VaccineApi.class)
                .getVaccineOrderDetails(getHeaders(), request)
                .enqueue(new Callback<VaccineOrderDetailsRes>() {
                    @Override
                    public void onResponse(Call<VaccineOrderDetailsRes> call, Response<VaccineOrderDetailsRes> response) {
                        // A non-2xx reply has a null body in Retrofit, so it reaches onError
                        // rather than onSuccess, and the caller cannot tell it apart from a
                        // transport failure.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<VaccineOrderDetailsRes> call, Throwable t) {
                        if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Read when the reply arrives, not at send time; while null, results are dropped.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        /**
         * data is the VaccineOrderDetailsRes body typed as Object, so callers cast it back.
         */
        void onSuccess(Object data);
        void onError(String err);
    }
}
