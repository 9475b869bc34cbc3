/*
 * Places an order under one of three services. initRequest sets the personal order service, and
 * useGroupOrder or useShareBill overwrite it for demand and shared-bill orders. Callers fill the
 * SaveOrderListReq through getRequest. send then posts it via ApiService.saveOrder at the base
 * URL, and ReplyCallback hands the reply to the listener.
 */
package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.SaveOrderListReq;
import dranodor.net.res.nurse.SaveOrderRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Retrofit;

/**
 * Places a nursing order; it comes back unpaid. The listener receives a SaveOrderRes, typed as
 * Object.
 */
public class SaveOrderRequest extends BaseRequest {
    private SaveOrderCallback listener;
    private SaveOrderListReq request;

    public SaveOrderRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new SaveOrderListReq();
        request.service = "smarthos.home.order.save";
        setRequest(request);
    }

    /** The order of a demand (requirement list). */
    public void useGroupOrder() {
        // Only the service changes. The last of these switches called before send wins, and no
        // method here switches back to the personal service.
        request.service = "smarthos.home.demand.order.save";
    }

    /** Joining a shared bill. */
    public void useShareBill() {
        request.service = "smarthos.home.share.bill.order.save";
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        // The Retrofit argument is unused. The listener is read when the reply arrives, so
        // setListener may still follow send.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).saveOrder(getHeaders(), request).enqueue(new ReplyCallback<SaveOrderRes>(() -> listener));
    }

    public SaveOrderListReq getRequest() {
        return request;
    }

    public void setListener(SaveOrderCallback listener) {
        this.listener = listener;
    }

    public interface SaveOrderCallback extends ReplyCallback.Listener {
    }
}
