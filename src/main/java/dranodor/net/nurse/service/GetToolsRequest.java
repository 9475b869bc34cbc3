/*
 * Fetches the consumables of a service package. initRequest builds a GetToolsReq with the
 * consumables list service, and callers fill it through getRequest. send posts it via
 * ApiService.getTools at the base URL, and ReplyCallback hands the reply to the listener.
 */
package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.GetToolsReq;
import dranodor.net.res.nurse.GetToolsRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Retrofit;

/**
 * The consumables (optional, basic) and the transport offer of a service package. The listener
 * receives a GetToolsRes, typed as Object.
 */
public class GetToolsRequest extends BaseRequest {
    private GetToolsCallback listener;
    private GetToolsReq request;

    public GetToolsRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new GetToolsReq();
        request.service = "smarthos.home.Consumables.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        // Ignores the Retrofit passed in. The lambda reads the listener only when the reply
        // arrives, so setListener may come after send.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getTools(getHeaders(), request).enqueue(new ReplyCallback<GetToolsRes>(() -> listener));
    }

    public GetToolsReq getRequest() {
        return request;
    }

    public void setListener(GetToolsCallback listener) {
        this.listener = listener;
    }

    public interface GetToolsCallback extends ReplyCallback.Listener {
    }
}
