/*
 * Loads a list of evaluation tags and hands the NurseEvaluateMarkerRes to a registered
 * ResultListener. The caller may fill the MarkReq from getRequest. send builds a fresh Retrofit
 * via createRetrofit and enqueues getEvaluateTags on it. The reply comes back as onSuccess with
 * the body, or as onError with a fixed message.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dranodor.net.req.nurse.MarkReq;
import dranodor.net.res.nurse.NurseEvaluateMarkerRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EvaluateTagRequester extends BaseRequest {
    private ResultListener listener;
    private MarkReq request;

    public EvaluateTagRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new MarkReq();
        request.service = "smarthos.home.evaluate.tag.list";
        setRequest(request);
    }

    /**
     * This is the same instance that send sends, so fields set here before the call is sent are
     * included.
     */
    public MarkReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, final String host) {
        createRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getEvaluateTags(getHeaders(), request).enqueue(new Callback<NurseEvaluateMarkerRes>() {
            @Override
            public void onResponse(Call<NurseEvaluateMarkerRes> call, Response<NurseEvaluateMarkerRes> response) {
                // The listener is read when the reply arrives, not when send runs, so it can still
                // be set in between; a null body from a non-2xx status becomes onError.
                if (listener == null || response.body() == null) {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                } else {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<NurseEvaluateMarkerRes> call, Throwable throwable) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    /**
     * The same Gson, set to write null fields, both encodes the MarkReq and parses the reply;
     * because no OkHttpClient is supplied, Retrofit creates a new one on each call.
     */
    public Retrofit createRetrofit(String host){
        Gson gson = new GsonBuilder()
                .serializeNulls()   //配置Gson序列化，当某字段为null时，依旧序列化它
                .create();

        // Posting callbacks through a main-looper Handler keeps the listener methods on the UI
        // thread.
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
