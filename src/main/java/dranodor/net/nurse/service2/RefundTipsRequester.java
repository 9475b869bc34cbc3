/*
 * Fetches refund tips for a follow-on service and delivers the parsed GetRefundTipsRes to a
 * listener. initRequest builds a GetRefundTipsReq with its fixed service name. getRequest exposes
 * it so callers can set their fields. send then posts it asynchronously through
 * NurseApi.getRefundTips with the BaseRequest headers. A reply with a body goes to onSuccess; a
 * null body or a failure goes to onError with one fixed message.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.GetRefundTipsReq;
import dranodor.net.res.nurse2.GetRefundTipsRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.base.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * - 服务退款提示
 *
 */

public class RefundTipsRequester extends BaseRequest {

    private GetRefundTipsReq request;

    // 回调监听
    private Listener listener;

    public RefundTipsRequester(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new GetRefundTipsReq();
        request.service = "smarthos.home.order.next.refund.tooltips";
        setRequest(request);
    }

    /**
     * Returns the field itself, so fields set on it are included in the next send.
     */
    public GetRefundTipsReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The retrofit argument is overwritten, so the base URL is always ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        // A new Call is made each time, while the request object is shared across all sends.
        Call<GetRefundTipsRes> call = api.getRefundTips(getHeaders(), request);
        call.enqueue(new Callback<GetRefundTipsRes>() {
            @Override
            public void onResponse(Call<GetRefundTipsRes> call, Response<GetRefundTipsRes> response) {
                // Retrofit leaves the body null for non-2xx replies, which sends those replies to
                // onError.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetRefundTipsRes> call, Throwable t) {
                if (listener != null) {
                    // The cause of the failure is dropped; the listener sees only the fixed
                    // message.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    // 监听回调
    public interface Listener {
        /**
         * Gets the GetRefundTipsRes typed as Object.
         */
        void onSuccess(Object obj);
        void onError(String msg);
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        this.listener = listener;
    }

}   // end class
