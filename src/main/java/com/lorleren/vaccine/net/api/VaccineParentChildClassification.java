/*
 * Fetches the parent and child vaccine classification list and reports it to a ResultListener.
 * initRequest creates a VaccineListReq with that service, and send passes it to
 * VaccineApi.listVaccines on the client from RetrofitProvider. A non-null VaccineListRes body
 * reaches onSuccess; a null body or failed call reaches onError.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.lorleren.vaccine.net.req.VaccineListReq;
import com.lorleren.vaccine.net.res.VaccineListRes;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VaccineParentChildClassification extends BaseRequest {

    /**
     * This class offers no getter for this field, so the request goes out with the service name
     * and whatever else VaccineListReq holds after construction.
     */
    private VaccineListReq request;

    public VaccineParentChildClassification(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // The service is assigned before setRequest so the registered request already carries it.
        request = new VaccineListReq();
        request.service = "smarthos.vaccine.parent.and.child.classification.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String serverKey) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(VaccineApi.class)
                .listVaccines(getHeaders(), request)
                .enqueue(new Callback<VaccineListRes>() {
                    @Override
                    public void onResponse(Call<VaccineListRes> call, Response<VaccineListRes> response) {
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
                    public void onFailure(Call<VaccineListRes> call, Throwable t) {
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
         * data is the VaccineListRes body typed as Object, so callers cast it back.
         */
        void onSuccess(Object data);
        void onError(String err);
    }
}
