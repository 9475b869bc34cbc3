/*
 * Fetches the selectable service time slots for a group order and reports the parsed GroupTimeRes
 * to a caller-supplied listener. initRequest builds an ApplyRefundReq that carries only a service
 * name. send posts that request asynchronously through NurseApi.getGroupTime, adding the headers
 * from BaseRequest. Each reply or failure reaches the registered Listener once, and the result is
 * dropped if no listener is set.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.ApplyRefundReq;
import dranodor.net.res.nurse2.GroupTimeRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.base.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 *
 * - 拼团可选服务时间段
 */

public class GroupTimeRequester extends BaseRequest {

    /**
     * Created in initRequest and read by send. No accessor exposes it, so the only field this
     * class fills in is the service name.
     */
    private ApplyRefundReq request;

    // 回调监听
    private Listener listener;

    public GroupTimeRequester(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new ApplyRefundReq();
        request.service = "smarthos.home.share.bill.available.serviceTime.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The passed retrofit is ignored, so the base URL is always ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        Call<GroupTimeRes> call = api.getGroupTime(getHeaders(), request);
        call.enqueue(new Callback<GroupTimeRes>() {
            @Override
            public void onResponse(Call<GroupTimeRes> call, Response<GroupTimeRes> response) {
                // Retrofit returns a null body for non-2xx replies, so those replies fall through
                // to onError with the same message a network failure gets.
                if (listener != null && response.body() != null) {
                    Log.e("GroupBuyTimeManager = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GroupTimeRes> call, Throwable t) {
                // The Throwable is not passed on, so the listener gets only the fixed message.
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    // 监听回调
    public interface Listener {
        /**
         * Receives the GroupTimeRes typed as Object, so callers must cast it.
         */
        void onSuccess(Object obj);
        void onError(String msg);
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        this.listener = listener;
    }

}   // end class
