/*
 * Fetches order details through NurseApi.getOrderDetails under one of three service names: the
 * demand order main view set in initRequest, the organization order view, or the pending group-buy
 * order detail. The use methods swap the name in the GetOrderDetailsReq body, so they must run
 * after initRequest and before send. Every variant is parsed as GetOrderDetailsRes2, and the
 * result or a fixed error text goes to an OrderDetailsCallback.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.GetOrderDetailsReq;
import dranodor.net.res.nurse2.GetOrderDetailsRes2;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取订单详情
 */
public class OrderDetailsRequest extends BaseRequest {

    private GetOrderDetailsReq request;

    private OrderDetailsCallback listener;

    public OrderDetailsRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new GetOrderDetailsReq();
        request.service = "smarthos.home.demand.order.main";
        setRequest(request);
    }

    public void useOrganizationOrderMain() {
        // Overwrites the service name; if useShareWaitOrderDetail is also called, whichever runs
        // last decides the request.
        request.service = "smarthos.home.organization.order.main";
    }

    /**
     * 待参团订单详情
     */
    public void useShareWaitOrderDetail() {
        request.service = "smarthos.home.share.wait.participation.order.detail";
    }

    public GetOrderDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String service) {

        // The call is built on ApiConfig.BASE_URL regardless of the retrofit and service passed in.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(NurseApi.class).getOrderDetails(getHeaders(), request).enqueue(new Callback<GetOrderDetailsRes2>() {
            @Override
            public void onResponse(Call<GetOrderDetailsRes2> call, Response<GetOrderDetailsRes2> response) {
                // A null body, which Retrofit yields for non-2xx statuses, is reported with the
                // same message as onFailure.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    // The body is passed typed as Object, so callers must cast it back to
                    // GetOrderDetailsRes2.
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsRes2> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setListener(OrderDetailsCallback listener) {
        this.listener = listener;
    }

    public interface OrderDetailsCallback {
        void onSuccess(Object request);

        void onError(String error);
    }
}
