/*
 * Confirms, or writes off, an order by its payment code. initRequest reuses the GetOrderListReq
 * type with an order-confirm service name. Callers fill in the code through getRequest, and send
 * posts it via ApiService.verifyHosPayCode with the base headers. callback turns the reply into
 * either onSuccess with the VarifyHosPayCodeRes body or onError with a fixed message.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.nurse.VarifyHosPayCodeRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：核销
 */

public class VerifyPayCodeTask extends BaseRequest {

    /**
     * Created in initRequest and then read by getRequest and send. There is no other assignment.
     */
    private GetOrderListReq request;
    public VerifyPayCodeTask(RequestContext context) {
        super(context);
    }

    /**
     * Null until initRequest runs. Changes made through it before send are what gets sent.
     */
    public GetOrderListReq getRequest(){
        return request;
    }

    @Override
    protected void initRequest() {
        request = new GetOrderListReq();
        request.service = "smarthos.window.order.confirm";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        // The retrofit and beanBase64 arguments are ignored. The call targets ApiConfig.BASE_URL
        // and is queued, so it returns before the reply.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .verifyHosPayCode(getHeaders(), request)
                .enqueue(callback);
    }

    private VerifyPayCodeTask.VerifyPayCodeListener listener;

    public void setListener(VerifyPayCodeListener listener) {
        this.listener = listener;
    }

    public interface VerifyPayCodeListener{
        void onSuccess(Object res);
        void onError(String msg);
    }

    private Callback<VarifyHosPayCodeRes> callback = new Callback<VarifyHosPayCodeRes>() {
        @Override
        public void onResponse(Call<VarifyHosPayCodeRes> call, Response<VarifyHosPayCodeRes> response) {
            // The body is delivered as Object, so the listener must cast it. A null body,
            // including every non-2xx status, is reported as an error.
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
        public void onFailure(Call<VarifyHosPayCodeRes> call, Throwable t) {
            // The Throwable is not passed on, so network failures and bad replies look identical
            // to callers.
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };

}
