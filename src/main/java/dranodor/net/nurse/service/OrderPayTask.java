/*
 * Starts payment of an order. initRequest creates an OrderReq carrying the order-pay service name.
 * Callers fill it through getRequest, and send posts it through ApiService.orderPay with the base
 * headers. The asynchronous reply arrives in callback as an OrderPayAliRes and is forwarded to the
 * listener. The listener is read at delivery time, not when the call is started.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.req.nurse.OrderReq;
import dranodor.net.res.nurse.OrderPayAliRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：订单付款
 */

public class OrderPayTask extends BaseRequest {
    /**
     * Null until initRequest assigns it. send sends this exact instance.
     */
    private OrderReq request;
    public OrderPayTask(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new OrderReq();
        request.service = "smarthos.home.order.pay";
        setRequest(request);
    }

    /**
     * Gives access to the object send will send, so fields set before send are included.
     */
    public OrderReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        // The arguments supplied by the base class are not used. The call is enqueued, so this
        // returns before any reply.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .orderPay(getHeaders(), request)
                .enqueue(callback);
    }

    /**
     * Optional. When null, the outcome of the call is ignored.
     */
    private OrderPayTask.OrderPayListener listener;

    public void setListener(OrderPayListener listener) {
        this.listener = listener;
    }

    public interface OrderPayListener{
        void onSuccess(Object res);
        void onError(String msg);
    }

    private Callback<OrderPayAliRes> callback = new Callback<OrderPayAliRes>() {
        @Override
        public void onResponse(Call<OrderPayAliRes> call, Response<OrderPayAliRes> response) {
            // For a 2xx reply with a body, the body is logged as JSON and handed over as Object,
            // so the listener must cast it. Non-2xx replies have a null body and go to onError.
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
            // The Throwable is dropped, and the same message as for a bad HTTP reply is sent.
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };

}
