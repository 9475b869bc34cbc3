/*
 * Fetches the list of compensation rewards for follow-on services and hands the parsed
 * GetRewardListRes to a listener. initRequest builds a GetRewardListReq with its service name.
 * getRequest exposes it so callers can fill in its fields. send then posts it asynchronously
 * through NurseApi.getRewardList with the BaseRequest headers. The Listener receives the body, or
 * a fixed message when the body is null or the call fails.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.GetRewardListReq;
import dranodor.net.res.nurse2.GetRewardListRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.base.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * - 奖励列表
 *
 */

public class RewardListRequester extends BaseRequest {

    private GetRewardListReq request;

    // 回调监听
    private Listener listener;

    public RewardListRequester(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new GetRewardListReq();
        request.service = "smarthos.home.order.next.compenreward.list";
        setRequest(request);
    }

    /**
     * Callers set request fields through this object before send, since send posts this same
     * instance.
     */
    public GetRewardListReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The retrofit argument is overwritten; calls always go to ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        // A new Call is created for each send.
        Call<GetRewardListRes> call = api.getRewardList(getHeaders(), request);
        call.enqueue(new Callback<GetRewardListRes>() {
            @Override
            public void onResponse(Call<GetRewardListRes> call, Response<GetRewardListRes> response) {
                // Only a non-null body counts as success; Retrofit leaves the body null for
                // non-2xx replies.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetRewardListRes> call, Throwable t) {
                if (listener != null) {
                    // The Throwable is not passed on, so callers cannot tell a timeout from a
                    // parse error.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    // 监听回调
    public interface Listener {
        /**
         * Gets the GetRewardListRes typed as Object.
         */
        void onSuccess(Object obj);
        void onError(String msg);
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        this.listener = listener;
    }

}   // end class
