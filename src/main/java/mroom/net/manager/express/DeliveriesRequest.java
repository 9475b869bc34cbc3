/*
 * Fetches the ways of delivery through Retrofit. initRequest creates the body and registers it
 * with setRequest. send posts that same body with the base request's headers, and a
 * ResponseCallback pulls the list from the answer and reports it under a fixed success code. No
 * failure code is chosen here.
 */
package mroom.net.manager.express;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import mroom.net.res.express.ExpressDeliveryRes;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The ways a delivery order can be sent, with their fees; the context gets 7051 with the List of
 * ExpressDeliveryRes.
 */
public class DeliveriesRequest extends BaseRequest {
    /**
     * Created in initRequest and read by send, so initRequest has to run first.
     */
    private MBaseReq req;

    public DeliveriesRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.express.delivery.list";
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // Posted to the base URL; the service field in the body selects the operation.
        retrofit.create(Api.class).deliveries(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<ExpressDeliveryRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<ExpressDeliveryRes>> response) {
                        // The wrapper's list is passed on as it is.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The server's code is ignored, and every success reports 7051.
                        return 7051;
                    }
                });
    }

    interface Api {
        @POST("./")
        Call<MBaseResultObject<ExpressDeliveryRes>> deliveries(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
    }
}
