/*
 * Fetches the list of evaluation tags and passes the reply to a listener. initRequest() tags an
 * AddVaccinePersonReq with the tag-list service. send() builds its own Retrofit via
 * buildRetrofit(), posts through VaccineApi.listEvaluateTags, and receives EvaluateMarkerRes on
 * the main thread. Unlike the other requests here, any HTTP response is reported as success, even
 * one with a null body, and only transport or parse failures reach onError.
 */
package com.lorleren.vaccine.net.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorleren.vaccine.net.req.AddVaccinePersonReq;
import com.lorleren.vaccine.net.res.EvaluateMarkerRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EvaluateTagList extends BaseRequest {
    private AddVaccinePersonReq request;
    private EvaluateTagListListener listener;

    public EvaluateTagList(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new AddVaccinePersonReq();
        request.service = "smarthos.vaccine.evaluate.tag.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        buildRetrofit(ApiConfig.BASE_URL).create(VaccineApi.class).listEvaluateTags(getHeaders(), request).enqueue(new Callback<EvaluateMarkerRes>() {
            @Override
            public void onResponse(Call<EvaluateMarkerRes> call, Response<EvaluateMarkerRes> response) {
                // String.valueOf logs the literal text null when body() is null, and otherwise
                // prints EvaluateMarkerRes.toString().
                Log.e("response = ", String.valueOf(response.body()));
                // Listeners must handle a null resp, which arrives for non-2xx replies or an empty
                // body.
                if (listener != null)
                    listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<EvaluateMarkerRes> call, Throwable t) {
                // This failure text differs from the busy-server message the other requests send.
                if (listener!= null)
                    listener.onError("请求失败了");
            }
        });
    }
    public Retrofit buildRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    public void setListener(EvaluateTagListListener listener) {
        this.listener = listener;
    }

    public interface EvaluateTagListListener {
        void onSuccess(Object resp);

        void onError(String msg);
    }


}
