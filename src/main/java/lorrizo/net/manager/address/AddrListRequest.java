/*
 * Fetches the user's delivery addresses. initRequest builds a single MBaseReq carrying the service
 * name. send posts that request to the base URL through the Retrofit interface below. The callback
 * passes only the response's list on to the request context.
 */
package lorrizo.net.manager.address;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import lorrizo.net.res.express.ExpressAddrRes;
import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The user's delivery addresses; the context gets 300 with the List of ExpressAddrRes.
 */
public class AddrListRequest extends BaseRequest {
    private MBaseReq req;

    public AddrListRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // This is the object that send posts; its service name selects the address-list operation
        // on the server.
        req = new MBaseReq();
        req.service = "smarthos.express.address.list";
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).list(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<ExpressAddrRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<ExpressAddrRes>> response) {
                        // The list field is delivered, not obj, because the answer is a collection
                        // of addresses.
                        return response.body().list;
                    }
                });
    }

    interface Api {
        /**
         * Every call posts to the base URL itself, and the body's service field picks the
         * operation.
         */
        @POST("./")
        Call<MBaseResultObject<ExpressAddrRes>> list(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
    }
}
