/*
 * Sends a consult-next request and reports the result to a ConsultNextCallback. initRequest
 * creates the ConsultContinueReq body with its service name, and getRequest exposes it so fields
 * can be set before send enqueues it. Any successful non-null body reaches onSuccess. A null body
 * or a transport failure reaches onFailure8 with one fixed busy-server message.
 */
package dranodor.net.consult;

import android.util.Log;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import dranodor.net.req.aiConsult.ConsultContinueReq;
import dranodor.net.res.aiConsult.ConsultStartRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultNextRequest extends BaseRequest {

    public ConsultNextRequest(RequestContext requestContext) {
        super(requestContext);
    }

    /**
     * This is the same object registered with the base class in initRequest and posted by send, so
     * edits made through getRequest reach the wire.
     */
    private ConsultContinueReq request;

    @Override
    protected void initRequest() {
        //参数
        request = new ConsultContinueReq();
        request.service = "smarthos.huimei.consult.next";
        setRequest(request);
    }

    /**
     * Returns the body object that send posts. It is null before initRequest. Fields set here go
     * out with the call.
     */
    public ConsultContinueReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // The body goes through continueConsult, which is the endpoint method shared with the
        // detail request. Only the service name set in initRequest distinguishes the two.
        Call<ConsultStartRes> call = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ConsultApi.class).continueConsult(getHeaders(), request);
        call.enqueue(new Callback<ConsultStartRes>() {
            @Override
            public void onResponse(Call<ConsultStartRes> call, Response<ConsultStartRes> response) {
                ConsultStartRes body = response.body();
                // String.valueOf lets this log run before the null check. A null body logs as
                // "null" and does not throw.
                Log.e("response = ", String.valueOf(body));
                if (callback!=null){
                    // A non-2xx response yields a null body in Retrofit, so, for example, a 404
                    // reply is reported through onFailure8.
                    if (body == null) {
                        callback.onFailure8("服务器繁忙，请稍后再试");
                    } else {
                        callback.onSuccess(body);
                    }
                }
            }

            // Network and conversion failures end here. Both the callback and the log are skipped
            // when no callback is set.
            @Override
            public void onFailure(Call<ConsultStartRes> call, Throwable t) {
                if (callback!=null){
                    callback.onFailure8("服务器繁忙，请稍后再试");
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    // 回调部分
    private ConsultNextCallback callback;

    /**
     * The result comes back as Object and holds a ConsultStartRes, so the receiver must cast it.
     */
    public interface ConsultNextCallback {
        void onSuccess(Object object);
        void onFailure8(String errorInfo);
    }

    /**
     * This is read at reply time, so replacing or clearing the callback before the reply changes
     * who, if anyone, is told.
     */
    public void setCallback(ConsultNextCallback callback) {
        this.callback = callback;
    }

}
