/*
 * Sends a consult-detail request and reports the outcome to a ConsultDetailCallback. initRequest
 * builds a ConsultContinueReq holding the service name and passes it to the base class. Callers
 * fill that same object through getRequest, and send then enqueues it asynchronously. A null
 * response body and a transport failure both end in onFailure4 with the same busy-server message,
 * and nothing is reported when no callback is set.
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

/**
 * Uses the same endpoint method as ConsultNextRequest. Only the service name set in initRequest
 * separates the two calls.
 */
public class ConsultDetailRequest extends BaseRequest {

    public ConsultDetailRequest(RequestContext requestContext) {
        super(requestContext);
    }

    private ConsultContinueReq request;

    @Override
    protected void initRequest() {
        //参数
        request = new ConsultContinueReq();
        request.service = "smarthos.huimei.consult.detail";
        setRequest(request);
    }

    /**
     * Returns the body object that send posts. It is null until initRequest has run. Fields set on
     * it before send end up in the request.
     */
    public ConsultContinueReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // A new ConsultApi proxy is created on every send, from the client that RetrofitProvider
        // gives for ApiConfig.BASE_URL. The request field is posted as it stands, so it must
        // already be built and filled.
        Call<ConsultStartRes> call = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ConsultApi.class).continueConsult(getHeaders(), request);
        call.enqueue(new Callback<ConsultStartRes>() {
            @Override
            public void onResponse(Call<ConsultStartRes> call, Response<ConsultStartRes> response) {
                ConsultStartRes body = response.body();
                // Retrofit leaves the body null when the response is not successful, so an HTTP
                // 500, for example, lands here and goes to onFailure4 instead of onSuccess.
                if (body == null) {
                    if (callback!=null){callback.onFailure4("服务器繁忙，请稍后再试");}
                    return;
                }
                // Logging only after the null check keeps toString from being called on a null
                // body.
                Log.e("response = ", body.toString());
                if (callback!=null){callback.onSuccess(body);}
            }

            // Timeouts, connection errors and body-conversion errors arrive here. The throwable is
            // logged only when a callback is set.
            @Override
            public void onFailure(Call<ConsultStartRes> call, Throwable t) {
                if (callback!=null){
                    callback.onFailure4("服务器繁忙，请稍后再试");
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    // 回调部分
    private ConsultDetailCallback callback;

    /**
     * onSuccess receives the ConsultStartRes typed as Object, so callers must cast it.
     */
    public interface ConsultDetailCallback {
        void onSuccess(Object object);
        void onFailure4(String errorInfo);
    }

    /**
     * The field is read when the reply arrives, not when send runs. A callback set after send but
     * before the reply still receives the result, and with a null callback the result is dropped.
     */
    public void setCallback(ConsultDetailCallback callback) {
        this.callback = callback;
    }

}
