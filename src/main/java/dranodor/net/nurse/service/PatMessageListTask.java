/*
 * Loads the list of patient messages. initRequest creates a PatMessageReq with the push-list
 * service name and registers it with the base class. Callers fill it through getRequest, and send
 * posts it via ApiService.getPatMessageList. callback passes either the PatMessageRes body or a
 * fixed error message to the listener. The request type is shared with PatMessageDetailTask; only
 * the service name differs.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.res.nurse.PatMessageRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：获取患者消息列表
 */

public class PatMessageListTask extends BaseRequest {

    /**
     * Assigned only in initRequest and read by getRequest and send.
     */
    private PatMessageReq request;
    public PatMessageListTask(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new PatMessageReq();
        request.service = "smarthos.home.nurse.push.list";
        setRequest(request);
    }

    /**
     * Returns null before initRequest. After that it is the instance send sends.
     */
    public PatMessageReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        // The parameters from the base class go unused. The request is queued against
        // ApiConfig.BASE_URL and returns immediately.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .getPatMessageList(getHeaders(), request)
                .enqueue(callback);
    }

    private PatMessageListTask.PatMessageListListener listener;

    public void setListener(PatMessageListListener listener) {
        this.listener = listener;
    }

    public interface PatMessageListListener{
        void onSuccess(Object res);
        void onError(String msg);
    }

    private Callback<PatMessageRes> callback = new Callback<PatMessageRes>() {
        @Override
        public void onResponse(Call<PatMessageRes> call, Response<PatMessageRes> response) {
            // Only a 2xx reply with a body reaches onSuccess, as Object. Every other reply,
            // including HTTP errors, becomes onError.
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
        public void onFailure(Call<PatMessageRes> call, Throwable t) {
            // Network or parsing failures lose their Throwable here and are reported with the same
            // fixed text.
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };

}
