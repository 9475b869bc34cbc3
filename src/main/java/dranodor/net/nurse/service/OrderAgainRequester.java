/*
 * Rebooks an order detail. initRequest builds an OrderAgainReq with the order-again service, and
 * the caller fills it through getRequest before send. send posts it via ApiService.orderAgain at
 * the base URL, and ReplyCallback passes the reply to the listener.
 */
package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.OrderAgainReq;
import dranodor.net.res.nurse.AddressListRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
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
        // The Retrofit argument is unused. The listener is looked up when the reply comes, and if
        // none is set the reply is ignored.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).orderAgain(getHeaders(), request).enqueue(new ReplyCallback<AddressListRes>(() -> listener));
    }

    public OrderAgainReq getRequest() {
        return request;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener extends ReplyCallback.Listener {
    }
}
