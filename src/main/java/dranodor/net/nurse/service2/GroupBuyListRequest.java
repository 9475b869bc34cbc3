/*
 * Fetches the list of group-buy orders still waiting for participants through
 * NurseApi.getGroupList and passes the GroupListRes to a GroupBuyListCallback. The body is an
 * ApplyRefundReq, the type getGroupList declares, and initRequest fixes its service name. Callers
 * set its other fields through getRequest.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.ApplyRefundReq;
import dranodor.net.res.nurse2.GroupListRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 待参团订单列表
 */
public class GroupBuyListRequest extends BaseRequest {

    private ApplyRefundReq request;

    private GroupBuyListCallback listener;

    public GroupBuyListRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new ApplyRefundReq();
        request.service = "smarthos.home.share.wait.participation.order.list";
        setRequest(request);
    }

    public ApplyRefundReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String service) {

        // Ignores both parameters and builds the call on ApiConfig.BASE_URL; the service name in
        // request picks the server operation.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(NurseApi.class).getGroupList(getHeaders(), request).enqueue(new Callback<GroupListRes>() {
            @Override
            public void onResponse(Call<GroupListRes> call, Response<GroupListRes> response) {
                if (listener != null && response.body() != null) {
                    // Logs the whole serialized list at error level, under a different tag from
                    // the other requests.
                    Log.e("CanGroupBuyLis = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    // Reached when a listener exists but the body is null, which Retrofit returns
                    // for non-2xx statuses.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GroupListRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setListener(GroupBuyListCallback listener) {
        this.listener = listener;
    }

    public interface GroupBuyListCallback {
        void onSuccess(Object request);

        void onError(String error);
    }
}
