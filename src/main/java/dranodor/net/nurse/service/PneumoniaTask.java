/*
 * Fetches the pneumonia questionnaire list. initRequest reuses the SaveOrderListReq type with its
 * own service name and registers it. Callers adjust the request through getRequest, then send
 * posts it via ApiService.getPneumonia with the base headers. callback forwards the PneumoniaRes
 * body, or a fixed error message, to the listener. The listener is read when the reply arrives.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.res.PneumoniaRes;

import dranodor.net.req.nurse.SaveOrderListReq;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：肺炎问卷列表
 */

public class PneumoniaTask extends BaseRequest {

    /**
     * This single object is created in initRequest and reused by getRequest and send.
     */
    private SaveOrderListReq request;
    public PneumoniaTask(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new SaveOrderListReq();
        request.service = "smarthos.home.pneumonia.questioinaire.list";
        setRequest(request);
    }

    /**
     * Null until initRequest has run. Fields set on it before send go into the call.
     */
    public SaveOrderListReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        // The retrofit and beanBase64 arguments are not used. A client for ApiConfig.BASE_URL
        // performs the call asynchronously.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .getPneumonia(getHeaders(), request)
                .enqueue(callback);
    }

    /**
     * When null, replies and failures are silently discarded.
     */
    private PneumoniaListener listener;

    public void setListener(PneumoniaListener listener) {
        this.listener = listener;
    }
    public interface PneumoniaListener {
        void onSuccess(Object res);

        void onError(String msg);
    }

    private Callback<PneumoniaRes> callback = new Callback<PneumoniaRes>() {
        @Override
        public void onResponse(Call<PneumoniaRes> call, Response<PneumoniaRes> response) {
            // The body is serialized again with a new Gson only for logging. A null body, which is
            // also the case for non-2xx statuses, goes to onError.
            if (listener != null && response.body() != null) {
                Log.e("response = ", new Gson().toJson(response.body()));
                listener.onSuccess(response.body());
            } else {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        }

        @Override
        public void onFailure(Call<PneumoniaRes> call, Throwable t) {
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };

}
