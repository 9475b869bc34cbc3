/*
 * Loads the details of one patient message. initRequest creates a PatMessageReq tagged with the
 * push-detail service name. Callers fill the request through getRequest before send posts it via
 * ApiService.getPatMessageDetails with the base headers. callback delivers a PatMessageDetailsRes
 * or a fixed error message to the listener. PatMessageListTask uses the same request type with a
 * different service name.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.res.nurse.PatMessageDetailsRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：患者消息详情
 */

public class PatMessageDetailTask extends BaseRequest {

    /**
     * Shared between initRequest, getRequest and send. send posts whatever state it holds at that
     * moment.
     */
    private PatMessageReq request;
    public PatMessageDetailTask(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new PatMessageReq();
        request.service = "smarthos.home.nurse.push.detail";
        setRequest(request);
    }

    /**
     * Null until initRequest runs. Fields set here before send are sent.
     */
    public PatMessageReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        // Neither argument is used. The call goes to ApiConfig.BASE_URL and completes
        // asynchronously in callback.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .getPatMessageDetails(getHeaders(), request)
                .enqueue(callback);
    }

    private PatMessageDetailTask.PatMessageDetailListener listener;

    public void setListener(PatMessageDetailListener listener) {
        this.listener = listener;
    }

    public interface PatMessageDetailListener{
        void onSuccess(Object res);
        void onError(String msg);
    }

    private Callback<PatMessageDetailsRes> callback = new Callback<PatMessageDetailsRes>() {
        @Override
        public void onResponse(Call<PatMessageDetailsRes> call, Response<PatMessageDetailsRes> response) {
            // A missing listener makes both branches do nothing. A null body, which Retrofit also
            // produces for non-2xx statuses, counts as an error.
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
        public void onFailure(Call<PatMessageDetailsRes> call, Throwable t) {
            // The cause is not forwarded. The caller sees only the fixed message.
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };

}
