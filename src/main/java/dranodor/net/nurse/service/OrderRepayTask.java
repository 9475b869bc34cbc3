/*
 * Sends a supplementary payment for an order. initRequest creates an OrderRepayReq with a
 * consumable-payment service name. setNextService can swap that name for a second one, and both
 * names go through the same ApiService.orderRepay call. Callers set fields through getRequest
 * after initRequest. send posts the request, and callback reports the OrderPayAliRes or a fixed
 * error message to the listener. Whichever service name is current when send runs is the one
 * submitted.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.req.nurse.OrderRepayReq;
import dranodor.net.res.nurse.OrderPayAliRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：订单补付
 */

public class OrderRepayTask extends BaseRequest {

    /**
     * Shared by initRequest, setNextService, getRequest and send. It is null until initRequest
     * runs.
     */
    private OrderRepayReq request;
    public OrderRepayTask(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new OrderRepayReq();
        request.service = "smarthos.home.order.consumable.catch.pay";
        setRequest(request);
    }

    /**
     * Must run after initRequest, because request is null before that, which would throw here.
     * Must also run before send, which sends the service name current at that moment.
     */
    public void setNextService(){
        request.service = "smarthos.home.order.next.catch.pay";
    }

    /**
     * Returns null before initRequest. Afterwards it returns the instance send posts, whichever
     * service name it carries.
     */
    public OrderRepayReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        // The retrofit and beanBase64 parameters are ignored. The client for ApiConfig.BASE_URL is
        // used and the call is queued.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .orderRepay(getHeaders(), request)
                .enqueue(callback);
    }

    private OrderRepayTask.OrderRepayListener listener;

    public void setListener(OrderRepayListener listener) {
        this.listener = listener;
    }

    public interface OrderRepayListener{
        void onSuccess(Object res);
        void onError(String msg);
    }

    private Callback<OrderPayAliRes> callback = new Callback<OrderPayAliRes>() {
        @Override
        public void onResponse(Call<OrderPayAliRes> call, Response<OrderPayAliRes> response) {
            // An error status gives a null body in Retrofit, so it is reported through onError
            // just like a network failure.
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
        public void onFailure(Call<OrderPayAliRes> call, Throwable t) {
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };


}
