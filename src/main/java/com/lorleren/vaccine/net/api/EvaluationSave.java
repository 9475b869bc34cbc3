/*
 * Sends an evaluation save request and hands the reply to a ResultListener. initRequest builds the
 * request, callers fill it through getRequest, and send passes it to VaccineApi.saveEvaluation on
 * a client from createRetrofit. The body is parsed as a plain Object and passed on unchecked.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorleren.vaccine.net.req.SaveEvaluationReq;
import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EvaluationSave extends BaseRequest {

    private SaveEvaluationReq request;

    public EvaluationSave(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // request is null until initRequest runs. Set evaluation fields through getRequest afterwards.
        request = new SaveEvaluationReq();
        request.service = "smarthos.vaccine.order.evaluate.save";
        setRequest(request);
    }

    public SaveEvaluationReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String serverKey) {
        // A fresh Retrofit client is built from ApiConfig.BASE_URL on each send, and getHeaders
        // supplies the headers for this call.
        createRetrofit(ApiConfig.BASE_URL)
                .create(VaccineApi.class)
                .saveEvaluation(getHeaders(), request)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Every HTTP reply goes to onSuccess, 2xx or not; for a non-2xx reply
                        // Retrofit leaves body null, so the listener then gets null.
                        Log.e("response = ", String.valueOf(response.body()));
                        if (listener != null) {
                            listener.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        if (listener != null) {
                            listener.onError("请求失败了");
                        }
                    }
                });
    }

    /**
     * Listener callbacks run on the main thread because the executor posts each one to a Handler
     * on the main Looper; serializeNulls makes Gson write null request fields as JSON null rather
     * than leaving them out.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().serializeNulls().create(); //在序列化时空值

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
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
