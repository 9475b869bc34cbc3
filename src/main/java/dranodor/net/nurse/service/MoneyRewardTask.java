/*
 * Submits a reward order. initRequest creates a MoneyReq with the reward-save service name and
 * registers it. Callers fill its fields through getRequest, then send posts it with the base
 * headers through ApiService.saveMoney. callback reduces every result to either onSuccess with the
 * SaveMoneyRes body or onError with one fixed message. getRequest must be called after initRequest
 * and before send, or the caller's edits are lost or hit a null.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.req.nurse.MoneyReq;
import dranodor.net.res.nurse.SaveMoneyRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：医护打赏
 */

public class MoneyRewardTask extends BaseRequest {

    /**
     * This single instance is shared by initRequest, getRequest and send.
     */
    private MoneyReq request;
    public MoneyRewardTask(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new MoneyReq();
        request.service = "smarthos.home.reward.order.doc.nurse.save";
        setRequest(request);
    }

    /**
     * Returns the instance send sends, so values set on it before send are the ones
     * submitted.
     */
    public MoneyReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        // The retrofit and beanBase64 arguments are unused. A client for ApiConfig.BASE_URL is
        // fetched on each send.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .saveMoney(getHeaders(), request)
                .enqueue(callback);
    }

    private MoneyRewardTask.MoneyRewardListener listener;

    public void setListener(MoneyRewardListener listener) {
        this.listener = listener;
    }

    public interface MoneyRewardListener{
        void onSuccess(Object res);
        void onError(String msg);
    }

    private Callback<SaveMoneyRes> callback = new Callback<SaveMoneyRes>() {
        @Override
        public void onResponse(Call<SaveMoneyRes> call, Response<SaveMoneyRes> response) {
            // A success requires both a listener and a non-null body. An HTTP error status yields
            // a null body and is reported as an error.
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
        public void onFailure(Call<SaveMoneyRes> call, Throwable t) {
            // The failure cause is discarded and only the fixed message reaches the caller.
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };


}
