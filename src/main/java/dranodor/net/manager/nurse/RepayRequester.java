/*
 * Unlike the ResponseCallback-based requests, send answers only through its own ResultListener. A
 * body becomes onSuccess, and an empty body or a transport failure becomes onFailure with one
 * fixed busy message. The caller fills getRequest(), may switch to the v2 service with
 * useNurse2Service, sets the listener and then calls request().
 */
package dranodor.net.manager.nurse;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.RepayOrderReq;
import dranodor.net.nurse.service.ApiService;
import dranodor.net.res.nurse.RepayOrderRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks for a repay (a further fee) on an order detail. The listener receives a RepayOrderRes,
 * typed as Object.
 */
public class RepayRequester extends BaseRequest {
    private ResultListener listener;
    private RepayOrderReq request;

    public RepayRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new RepayOrderReq();
        request.service = "smarthos.home.order.consumable.catch.save";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        // The call is built from RetrofitProvider for ApiConfig.BASE_URL rather than from the
        // retrofit argument.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).saveRepay(getHeaders(), request).enqueue(new Callback<RepayOrderRes>() {
            @Override
            public void onResponse(Call<RepayOrderRes> call, Response<RepayOrderRes> response) {
                // The listener is read when the reply arrives; if none is set by then, the reply
                // is dropped.
                if (listener == null) {
                    return;
                }
                // Retrofit gives a null body for a non-2xx reply, so such replies also end in the
                // busy message.
                if (response.body() == null) {
                    listener.onFailure("服务器繁忙，请稍后再试");
                } else {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<RepayOrderRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onFailure("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    /** The second version's repay, for orders of home nursing v2. */
    public void useNurse2Service() {
        // Replaces the service initRequest set; call it after construction and before request().
        request.service = "smarthos.home.order.next.catch.save";
    }

    public RepayOrderReq getRequest() {
        return request;
    }

    public void setOnResultListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object data);

        void onFailure(String error);
    }
}
