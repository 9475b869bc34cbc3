/*
 * Fetches the list of patient certificate types and delivers the PatTypeListRes to a registered
 * ResultListener. Unlike the requesters that use RetrofitProvider, send builds its own Retrofit
 * through createRetrofit on every call and enqueues getCertificateTypes on it. No accessor exposes
 * the PatMessageReq, so in this class only its service field is set before sending.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.res.nurse.PatTypeListRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CertificateTypeRequester extends BaseRequest {
    private ResultListener listener;
    private PatMessageReq request;

    public CertificateTypeRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new PatMessageReq();
        request.service = "smarthos.patient.certificate.type.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        // A new Retrofit, and with it a new Gson and HTTP client, is built for every send; nothing
        // is cached between calls.
        createRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getCertificateTypes(getHeaders(), request).enqueue(new Callback<PatTypeListRes>() {
            @Override
            public void onResponse(Call<PatTypeListRes> call, Response<PatTypeListRes> response) {
                // A null body, as Retrofit returns for non-2xx statuses, is turned into onError;
                // without a listener, nothing is reported.
                if (listener == null || response.body() == null) {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                } else {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<PatTypeListRes> call, Throwable throwable) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    /**
     * Creates a fresh Retrofit on each send. serializeNulls keeps null request fields in the
     * JSON. A host with a path needs a trailing '/', or baseUrl throws IllegalArgumentException.
     */
    public Retrofit createRetrofit(String host){
        Gson gson = new GsonBuilder()
                .serializeNulls()   //配置Gson序列化，当某字段为null时，依旧序列化它
                .create();

        // The callback executor posts to a Handler on the main looper, so onResponse and
        // onFailure, and therefore the listener, run on the UI thread.
        return new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create(gson))  //将Gson配置到Converter解析器
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String msg);
    }

}
