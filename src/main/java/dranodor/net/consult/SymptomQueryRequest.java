/*
 * Searches symptom words and returns the SearchSymptomRes to a SymptomQueryCallback. initRequest
 * creates a SearchSymptomReq with its service name, and callers set the search fields through
 * getRequest before send posts it through querySymptom asynchronously. A null body and a failed
 * call both go to onFailure10 with the same busy-server text.
 */
package dranodor.net.consult;

import android.util.Log;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import dranodor.net.req.aiConsult.SearchSymptomReq;
import dranodor.net.res.aiConsult.SearchSymptomRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SymptomQueryRequest extends BaseRequest {

    public SymptomQueryRequest(RequestContext requestContext) {
        super(requestContext);
    }

    /**
     * The object registered with the base class in initRequest and the one posted by send are the
     * same instance, so search terms set via getRequest are sent.
     */
    private SearchSymptomReq request;

    @Override
    protected void initRequest() {
        //参数
        request = new SearchSymptomReq();
        request.service = "smarthos.huimei.symptom.query";
        setRequest(request);
    }

    /**
     * Returns the body object that send posts. It is null before initRequest. Set the search
     * fields on it before sending.
     */
    public SearchSymptomReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // A new proxy is made on every send from the client for ApiConfig.BASE_URL, and the
        // current request is posted.
        Call<SearchSymptomRes> call = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ConsultApi.class).querySymptom(getHeaders(), request);
        call.enqueue(new Callback<SearchSymptomRes>() {
            @Override
            public void onResponse(Call<SearchSymptomRes> call, Response<SearchSymptomRes> response) {
                SearchSymptomRes body = response.body();
                // For a non-2xx status, Retrofit leaves the body null, so a 500 reply, for
                // instance, is reported through onFailure10.
                if (body == null) {
                    if (callback!=null){callback.onFailure10("服务器繁忙，请稍后再试");}
                    return;
                }
                // Because the body was null-checked above, toString is always called on a real
                // object here.
                Log.e("response = ", body.toString());
                if (callback!=null){callback.onSuccess(body);}
            }

            // Network, timeout and conversion failures reach this point. The log line runs only
            // when a callback is set.
            @Override
            public void onFailure(Call<SearchSymptomRes> call, Throwable t) {
                if (callback!=null){
                    callback.onFailure10("服务器繁忙，请稍后再试");
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    // 回调部分
    private SymptomQueryCallback callback;

    /**
     * onSuccess passes the SearchSymptomRes as Object, so the receiver must cast it.
     */
    public interface SymptomQueryCallback {
        void onSuccess(Object object);
        void onFailure10(String errorInfo);
    }

    /**
     * The field is read at reply time. With no callback by then, the outcome is lost.
     */
    public void setCallback(SymptomQueryCallback callback) {
        this.callback = callback;
    }

}
