/*
 * Submits a refund application through NurseApi.applyRefund and delivers the ApplyRefundRes, or a
 * fixed error message, to an ApplyRefundCallback. initRequest creates the ApplyRefundReq with the
 * ordinary order refund service name. useShareRefundApply switches it to the shared-order refund
 * service and must come after initRequest and before send. Callers fill the rest of the body
 * through getRequest.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.ApplyRefundReq;
import dranodor.net.res.nurse2.ApplyRefundRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 申请退款
 */
public class ApplyRefundRequest extends BaseRequest {

    private ApplyRefundReq request;

    /**
     * Checked in every callback branch; with no listener the reply is discarded without notice.
     */
    private ApplyRefundCallback listener;

    public ApplyRefundRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new ApplyRefundReq();
        request.service = "smarthos.home.order.next.refund.apply";
        setRequest(request);
    }

    /**
     * 分享订单申请退款
     */
    public void useShareRefundApply() {
        request.service = "smarthos.home.order.share.refund.apply";
    }

    public ApplyRefundReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String service) {

        // The passed retrofit and service are unused, and the call always goes to
        // ApiConfig.BASE_URL.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(NurseApi.class).applyRefund(getHeaders(), request).enqueue(new Callback<ApplyRefundRes>() {
            @Override
            public void onResponse(Call<ApplyRefundRes> call, Response<ApplyRefundRes> response) {
                // Non-2xx statuses give a null body and are reported with the same message as
                // onFailure, so callers cannot tell a server error from a lost connection.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    // The ApplyRefundRes is handed over as Object, so callers must cast it back.
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ApplyRefundRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setListener(ApplyRefundCallback listener) {
        this.listener = listener;
    }

    public interface ApplyRefundCallback {
        void onSuccess(Object request);

        void onError(String error);
    }
}
