/*
 * Loads the detail of a service order or home-visit order and passes the parsed
 * GetOrderDetailsRes2_2 to a listener. initRequest creates a GetOrderDetailsReq with the
 * demand-side service name. switchToOrganization can swap that name for the organization-side one,
 * and getRequest exposes the request so callers can identify the order before send. send posts the
 * request asynchronously through NurseApi.getOrderDetailsV2 with the BaseRequest headers, and the
 * Listener receives the body or a fixed error.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.GetOrderDetailsReq;
import dranodor.net.res.nurse2.GetOrderDetailsRes2_2;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.base.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * - 服务单 上门单  -详情
 *
 */

public class OrderDetailRequester extends BaseRequest {

    private GetOrderDetailsReq request;

    // 回调监听
    private Listener listener;

    public OrderDetailRequester(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new GetOrderDetailsReq();
        request.service = "smarthos.home.demand.order.detail";
        setRequest(request);
    }

    // 切换承接方
    public void switchToOrganization() {
        // Changes smarthos.home.demand.order.detail into smarthos.home.organization.order.detail
        // on the shared request. Call it before send. Only a new initRequest sets the demand name
        // again.
        request.service = "smarthos.home.organization.order.detail";
    }

    /**
     * Returns the same object send posts, so order identifiers must be set on it before send.
     */
    public GetOrderDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The retrofit argument is overwritten, so calls always go to ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        // Both service names go through this one API method and are parsed as
        // GetOrderDetailsRes2_2.
        Call<GetOrderDetailsRes2_2> call = api.getOrderDetailsV2(getHeaders(), request);
        call.enqueue(new Callback<GetOrderDetailsRes2_2>() {
            @Override
            public void onResponse(Call<GetOrderDetailsRes2_2> call, Response<GetOrderDetailsRes2_2> response) {
                // The listener is checked when the reply arrives, so registering it after send
                // still works as long as the reply has not yet come back.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsRes2_2> call, Throwable t) {
                if (listener != null) {
                    // Transport and conversion failures share the message used for an empty body.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    // 监听回调
    public interface Listener {
        /**
         * Receives the GetOrderDetailsRes2_2 typed as Object.
         */
        void onSuccess(Object obj);
        void onError(String msg);
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        this.listener = listener;
    }

}   // end class
