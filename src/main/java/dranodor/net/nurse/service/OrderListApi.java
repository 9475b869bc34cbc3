package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.nurse.GetOrderListRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The user's nurse orders in one state (all when the status is empty). The callback receives a
 * GetOrderListRes, typed as Object.
 */
public class OrderListApi extends BaseRequest {
    private Callback listener;
    private GetOrderListReq request;

    public OrderListApi(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new GetOrderListReq();
        request.service = "smarthos.home.order.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getOrderList(getHeaders(), request).enqueue(new retrofit2.Callback<GetOrderListRes>() {
            @Override
            public void onResponse(Call<GetOrderListRes> call, Response<GetOrderListRes> response) {
                if (listener == null) {
                    return;
                }
                if (response.body() == null) {
                    listener.onFail("服务器繁忙，请稍后再试");
                } else {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetOrderListRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onFail("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public GetOrderListReq getRequest() {
        return request;
    }

    public void setCallback(Callback listener) {
        this.listener = listener;
    }

    public interface Callback {
        void onSuccess(Object data);

        void onFail(String error);
    }
}
