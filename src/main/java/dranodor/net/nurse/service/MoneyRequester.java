/*
 * Requests a money amount from the server through getMoney and reports the MoneyRes to a
 * registered ResultListener. The caller fills the MoneyReq from getRequest before sending. send
 * enqueues the call asynchronously on a RetrofitProvider instance for ApiConfig.BASE_URL. The
 * reply ends in onSuccess with the body, or in onError with a fixed message.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse.MoneyReq;
import dranodor.net.res.nurse.MoneyRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MoneyRequester extends BaseRequest {
    private ResultListener listener;
    private MoneyReq request;

    public MoneyRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new MoneyReq();
        request.service = "smarthos.home.reward.doc.nurse.money.get";
        setRequest(request);
    }

    /**
     * This returns the instance send sends, so fill in its fields before the call is sent.
     */
    public MoneyReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getMoney(getHeaders(), request).enqueue(new Callback<MoneyRes>() {
            @Override
            public void onResponse(Call<MoneyRes> call, Response<MoneyRes> response) {
                // Because listener is read at reply time, a listener set after send but before the
                // reply still receives it; non-2xx statuses give a null body and so reach onError.
                if (listener == null || response.body() == null) {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                } else {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<MoneyRes> call, Throwable throwable) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the body as Object, so callers cast it back to MoneyRes; onError gets no
     * status or cause.
     */
    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String msg);
    }

}
