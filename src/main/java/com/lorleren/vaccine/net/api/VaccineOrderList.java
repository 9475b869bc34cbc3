/*
 * Fetches the patient vaccine order list and reports it to a ResultListener. initRequest creates a
 * GetVaccineOrdersReq, callers fill it through getRequest, and send passes it to
 * VaccineApi.getVaccineOrders on the client from RetrofitProvider. A non-null VaccineOrdersRes
 * body reaches onSuccess; a null body or failed call reaches onError.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.GetVaccineOrdersReq;
import com.lorleren.vaccine.net.res.VaccineOrdersRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VaccineOrderList extends BaseRequest {

    private GetVaccineOrdersReq request;

    public VaccineOrderList(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // Each initRequest call makes a fresh request, so field values set earlier do not carry over.
        request = new GetVaccineOrdersReq();
        request.service = "smarthos.vaccine.order.patient.list";
        setRequest(request);
    }

    public GetVaccineOrdersReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String serverKey) {
        // getHeaders and the current request are read when send runs, so fields set through
        // getRequest must be in place before then.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(VaccineApi.class)
                .getVaccineOrders(getHeaders(), request)
                .enqueue(new Callback<VaccineOrdersRes>() {
                    @Override
                    public void onResponse(Call<VaccineOrdersRes> call, Response<VaccineOrdersRes> response) {
                        // Retrofit leaves body null for non-2xx replies, so those end in onError
                        // with the same message as a failed call.
                        if (listener != null && response.body() != null) {
                            Log.e("response = ", new Gson().toJson(response.body()));
                            listener.onSuccess(response.body());
                        } else if (listener != null) {
                            listener.onError("服务器繁忙，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call<VaccineOrdersRes> call, Throwable t) {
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
         * data is the VaccineOrdersRes body typed as Object, so callers cast it back.
         */
        void onSuccess(Object data);
        void onError(String err);
    }
}
