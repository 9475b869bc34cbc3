/*
 * Fetches the available service times. initRequest builds an AcceptTimeReq with a fixed service
 * name and registers it with the base class. send posts that same object through ApiService with
 * the base-class headers, and callback turns the reply into one listener call. No getter exposes
 * the request, so it is sent with only the service name that initRequest sets.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.req.nurse.AcceptTimeReq;
import dranodor.net.res.nurse.AcceptServiceTimeRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：接单时间查询
 */

public class AcceptTimeTask extends BaseRequest {
    /**
     * Set only by initRequest. It stays null until that runs, and send sends whatever it holds
     * at that moment.
     */
    private AcceptTimeReq request;
    public AcceptTimeTask(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new AcceptTimeReq();
        request.service = "smarthos.home.availableServiceTime.list3";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        // Both parameters are ignored; the service comes from the client for ApiConfig.BASE_URL.
        // enqueue returns at once, and the outcome reaches callback later.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .getAcceptServiceTime(getHeaders(), request)
                .enqueue(callback);
    }

    /**
     * If this is null, every outcome, success or error, is dropped silently.
     */
    private AcceptTimeTask.AcceptTimeListener listener;

    public void setListener(AcceptTimeListener listener) {
        this.listener = listener;
    }

    public interface AcceptTimeListener{
        void onSuccess(Object res);
        void onError(String msg);
    }

    /**
     * This is built with the task and reads listener only when a result arrives, so a listener set
     * after send still hears the outcome.
     */
    private Callback<AcceptServiceTimeRes> callback = new Callback<AcceptServiceTimeRes>() {
        @Override
        public void onResponse(Call<AcceptServiceTimeRes> call, Response<AcceptServiceTimeRes> response) {
            // Retrofit leaves the body null for non-2xx statuses, so both an HTTP error and an
            // empty reply fall through to onError.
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
        public void onFailure(Call<AcceptServiceTimeRes> call, Throwable t) {
            // The Throwable is not passed on, so a network failure looks the same to callers as a
            // bad reply.
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };
}
