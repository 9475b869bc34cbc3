/*
 * Lists the hospitals offered for checking orders. initRequest builds a body with only the service
 * name, and send posts it with the base request's headers. The ResponseCallback passes the
 * answer's list of YyghYyxx on under a fixed success code and turns any failure into another fixed
 * code.
 */
package mroom.net.manager.hospital;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import dranodor.net.res.hos.YyghYyxx;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The hospitals whose orders can be checked; the context gets 2223 with the List of YyghYyxx,
 * or 2224 on failure.
 */
public class CheckOrderPresenter extends BaseRequest {
    /**
     * Created in initRequest and read by send.
     */
    private MBaseReq req;

    public CheckOrderPresenter(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.yygh.hos.list";
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // Posted to the base URL; the service name in the body picks the operation.
        retrofit.create(Api.class).hospitals(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<YyghYyxx>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<YyghYyxx>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The server's code is not consulted, and success is always 2223.
                        return 2223;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        // Neither the code nor the message changes the result: failure is always
                        // 2224.
                        return 2224;
                    }
                });
    }

    interface Api {
        @POST("./")
        Call<MBaseResultObject<YyghYyxx>> hospitals(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
    }
}
