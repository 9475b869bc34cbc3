/*
 * Saves a consult as an order and reports the AiSaveOrderRes to a SaveOrderCallback. initRequest
 * creates a ConsultStartReq carrying the order-save service name. Callers fill it through
 * getRequest, and send posts it asynchronously through saveOrder. A null body and a network
 * failure both lead to onFailure6 with the same busy-server text.
 */
package dranodor.net.consult;

import android.util.Log;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import dranodor.net.req.aiConsult.ConsultStartReq;
import dranodor.net.res.aiConsult.AiSaveOrderRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SaveOrderRequest extends BaseRequest {

    public SaveOrderRequest(RequestContext requestContext) {
        super(requestContext);
    }

    /**
     * This has the same body type as the consult-start request, so the same fields can be filled.
     * Only the service name set below differs.
     */
    private ConsultStartReq request;

    @Override
    protected void initRequest() {
        //参数
        request = new ConsultStartReq();
        request.service = "smarthos.huimei.order.save";
        setRequest(request);
    }

    /**
     * Returns the body that send posts. It is null until initRequest runs. Fill it before send.
     */
    public ConsultStartReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // A new proxy comes from the client for ApiConfig.BASE_URL on each send, and the field is
        // posted as it stands.
        Call<AiSaveOrderRes> call = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ConsultApi.class).saveOrder(getHeaders(), request);
        call.enqueue(new Callback<AiSaveOrderRes>() {
            @Override
            public void onResponse(Call<AiSaveOrderRes> call, Response<AiSaveOrderRes> response) {
                AiSaveOrderRes body = response.body();
                // A non-2xx reply gives a null body in Retrofit, so a 500 reply ends in onFailure6
                // instead of onSuccess.
                if (body == null) {
                    if (callback!=null){callback.onFailure6("服务器繁忙，请稍后再试");}
                    return;
                }
                // The body is checked above, so toString here cannot hit null.
                Log.e("response = ", body.toString());
                if (callback!=null){callback.onSuccess(body);}
            }

            // Covers timeouts, lost connections and unreadable replies. The log runs only when a
            // callback is present.
            @Override
            public void onFailure(Call<AiSaveOrderRes> call, Throwable t) {
                if (callback!=null){
                    callback.onFailure6("服务器繁忙，请稍后再试");
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    // 回调部分
    private SaveOrderCallback callback;

    /**
     * onSuccess hands over the AiSaveOrderRes as Object, so the receiver must cast it.
     */
    public interface SaveOrderCallback {
        void onSuccess(Object object);
        void onFailure6(String errorInfo);
    }

    /**
     * The callback is read when the reply arrives, not at send time.
     */
    public void setCallback(SaveOrderCallback callback) {
        this.callback = callback;
    }

}
