package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.OrderAgainReq;
import dranodor.net.res.nurse.AddressListRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Books an order detail again at a new address and door time. The listener receives an
 * AddressListRes (code and msg), typed as Object.
 */
public class OrderAgainRequester extends BaseRequest {
    private ResultListener listener;
    private OrderAgainReq request;

    public OrderAgainRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new OrderAgainReq();
        request.service = "smarthos.home.order.again";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).orderAgain(getHeaders(), request).enqueue(new Callback<AddressListRes>() {
            @Override
            public void onResponse(Call<AddressListRes> call, Response<AddressListRes> response) {
                if (listener == null) {
                    return;
                }
                if (response.body() == null) {
                    listener.onError("服务器繁忙，请稍后再试");
                } else {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<AddressListRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public OrderAgainReq getRequest() {
        return request;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object data);

        void onError(String error);
    }
}
