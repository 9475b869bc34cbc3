/*
 * Starts a consult by posting a ConsultStartReq and hands the ConsultStartRes to a
 * ConsultStartCallback. initRequest creates the body with its service name, and callers fill it
 * through getRequest. send then posts it asynchronously through startConsult. An empty body and a
 * failed call both report onFailure9 with the same busy-server text.
 */
package dranodor.net.consult;

import android.util.Log;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import dranodor.net.req.aiConsult.ConsultStartReq;
import dranodor.net.res.aiConsult.ConsultStartRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultStartRequest extends BaseRequest {

    public ConsultStartRequest(RequestContext requestContext) {
        super(requestContext);
    }

    /**
     * The save-order request uses the same body type under a different service name, so fields set
     * here have the same meaning there.
     */
    private ConsultStartReq request;

    @Override
    protected void initRequest() {
        //参数
        request = new ConsultStartReq();
        request.service = "smarthos.huimei.consult.start";
        setRequest(request);
    }

    /**
     * Returns the body object that send posts. It is null until initRequest runs. Fill in its
     * fields before sending.
     */
    public ConsultStartReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // A new ConsultApi proxy is built from the client for ApiConfig.BASE_URL. The current
        // request object is posted without being copied.
        Call<ConsultStartRes> call = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ConsultApi.class).startConsult(getHeaders(), request);
        call.enqueue(new Callback<ConsultStartRes>() {
            @Override
            public void onResponse(Call<ConsultStartRes> call, Response<ConsultStartRes> response) {
                ConsultStartRes body = response.body();
                // An unsuccessful HTTP status gives a null body, so, for example, a 503 reply ends
                // in onFailure9 and never reaches the log below.
                if (body == null) {
                    if (callback!=null){callback.onFailure9("服务器繁忙，请稍后再试");}
                    return;
                }
                // This runs only for a non-null body, so toString cannot hit null here.
                Log.e("response = ", body.toString());
                if (callback!=null){callback.onSuccess(body);}
            }

            // A timeout or a parse error of the reply lands here. Without a callback, even the log
            // line is skipped.
            @Override
            public void onFailure(Call<ConsultStartRes> call, Throwable t) {
                if (callback!=null){
                    callback.onFailure9("服务器繁忙，请稍后再试");
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    // 回调部分
    private ConsultStartCallback callback;

    /**
     * onSuccess passes the ConsultStartRes as Object, and the receiver has to cast it back.
     */
    public interface ConsultStartCallback {
        void onSuccess(Object object);
        void onFailure9(String errorInfo);
    }

    /**
     * The callback is read when the reply comes in, so setting it after send still works as long
     * as the reply has not arrived.
     */
    public void setCallback(ConsultStartCallback callback) {
        this.callback = callback;
    }

}
