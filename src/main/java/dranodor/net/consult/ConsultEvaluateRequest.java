/*
 * initRequest builds the ConsultEvaluateReq with its service fixed. The caller fills its other
 * fields through getRequest before request(), and send posts it with the shared headers. The
 * reply's obj is what ResponseCallback hands to the context, and it is typed only as Object here.
 */
package dranodor.net.consult;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import dranodor.net.req.aiConsult.ConsultEvaluateReq;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Saves the evaluation of a finished consult order; the order is then complete.
 */
public class ConsultEvaluateRequest extends BaseRequest {
    private ConsultEvaluateReq request;

    public ConsultEvaluateRequest(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new ConsultEvaluateReq();
        request.service = "smarthos.huimei.order.evaluate";
        setRequest(request);
    }

    /**
     * Returns the live request field, so values set on it are sent as they stand when request()
     * runs.
     */
    public ConsultEvaluateReq getRequest() {
        return request;
    }

    /**
     * Posting to "./" targets the base URL; the service in the body picks the operation.
     */
    interface EvaluateApi {
        @POST("./")
        Call<MBaseResultObject<Object>> evaluate(@HeaderMap Map<String, String> headers, @Body ConsultEvaluateReq req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(EvaluateApi.class).evaluate(getHeaders(), request)
                .enqueue(new ResponseCallback<MBaseResultObject<Object>>(this, request) {
                    @Override
                    public Object getData(Response<MBaseResultObject<Object>> response) {
                        return response.body().obj;
                    }
                });
    }
}
