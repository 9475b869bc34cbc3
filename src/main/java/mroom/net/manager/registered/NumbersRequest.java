/*
 * Fetches the free numbers of one session. request(pbid) stores the session id in the body built
 * by initRequest and starts the inherited request. send posts that body and hands the reply's list
 * to the shared ResponseCallback.
 */
package mroom.net.manager.registered;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import mroom.net.res.registered.WsResNum;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The numbers of a session (pbid) that are still free; the context gets 7041 with the List of
 * WsResNum.
 */
public class NumbersRequest extends BaseRequest {
    private Req req;

    public NumbersRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new Req();
        req.service = "smarthos.yygh.scheme.num.list";
        setRequest(req);
    }

    /**
     * Reusing this object overwrites the previous pbid, so only the latest session is asked for.
     */
    public void request(String pbid) {
        req.pbid = pbid;
        request();
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).numbers(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<WsResNum>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<WsResNum>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Returns 7041 whatever code is passed in, so the context tells this
                        // result apart by that number.
                        return 7041;
                    }
                });
    }

    static class Req extends MBaseReq {
        String pbid;
    }

    /**
     * Posts to "./", the base URL itself; the body's service field picks the operation.
     */
    interface Api {
        @POST("./")
        Call<MBaseResultObject<WsResNum>> numbers(@HeaderMap Map<String, String> headers, @Body Req req);
    }
}
