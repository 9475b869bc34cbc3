/*
 * Fetches the user's delivery orders, filtered by one status. initRequest creates the body,
 * setStatus writes the status into it, and send posts it with the base request's headers. The
 * ResponseCallback takes the list from the answer and maps success and failure onto fixed codes
 * for the context.
 */
package mroom.net.manager.express;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.req.express.ExpressOrdersReq;
import mroom.net.res.express.ExpressOrderRes;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The user's delivery orders of a status (setStatus); the context gets 7031 with the List of
 * ExpressOrderRes, or 7032 on failure.
 */
public class ExpressOrdersRequest extends BaseRequest {
    /**
     * Created in initRequest and used by setStatus and send, so initRequest must run before
     * either.
     */
    private ExpressOrdersReq req;

    public ExpressOrdersRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new ExpressOrdersReq();
        req.service = "smarthos.express.order.list";
        setRequest(req);
    }

    public void setStatus(int status) {
        // Sent as text; for example, status 2 goes out as "2".
        req.status = String.valueOf(status);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).orders(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<ExpressOrderRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<ExpressOrderRes>> response) {
                        // The wrapper's list is passed on as it is.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The incoming code does not matter: success is always 7031.
                        return 7031;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        // Neither the code nor the message passed in changes this value.
                        return 7032;
                    }
                });
    }

    interface Api {
        @POST("./")
        Call<MBaseResultObject<ExpressOrderRes>> orders(@HeaderMap Map<String, String> headers, @Body ExpressOrdersReq req);
    }
}
