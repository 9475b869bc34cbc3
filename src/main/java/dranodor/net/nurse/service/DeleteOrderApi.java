/*
 * Deletes an order. initRequest builds a DeleteOrderReq set up for personal orders, and
 * sendOrganizationDelete and sendPersonDelete switch only its service between the two order kinds.
 * send posts it through ApiService.deleteOrder at the base URL. Neither switch sends anything, so
 * the needed one must be called before send.
 */
package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.DeleteOrderReq;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Retrofit;

/**
 * Deletes an order of the user. The listener receives a GetOrderDetailsRes (code and msg), typed
 * as Object.
 */
public class DeleteOrderApi extends BaseRequest {
    private DeleteOrderCallback listener;
    private DeleteOrderReq request;

    public DeleteOrderApi(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new DeleteOrderReq();
        request.service = "smarthos.home.order.delete";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        // The listener field is read when the reply arrives, so a listener set after send still
        // gets the reply.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).deleteOrder(getHeaders(), request).enqueue(new ReplyCallback<GetOrderDetailsRes>(() -> listener));
    }

    /** A personal (v1) order. */
    public void sendPersonDelete() {
        // Restores the service initRequest set, undoing an earlier sendOrganizationDelete.
        request.service = "smarthos.home.order.delete";
    }

    /** A demand or team order (home nursing v2). */
    public void sendOrganizationDelete() {
        request.service = "smarthos.home.order.next.delete";
    }

    public DeleteOrderReq getRequest() {
        return request;
    }

    public void setListener(DeleteOrderCallback listener) {
        this.listener = listener;
    }

    public interface DeleteOrderCallback extends ReplyCallback.Listener {
    }
}
