/*
 * Fetches the common symptom groups and gives the reply to a SymptomGroupCallback. initRequest
 * creates a ServiceCountReq holding only the service name, and send posts it through
 * getSymptomGroup asynchronously. A null body and any transport failure both report onFailure7
 * with one fixed busy-server message.
 */
package dranodor.net.consult;

import android.util.Log;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.aiConsult.CommonSymptomRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SymptomGroupRequest extends BaseRequest {

    public SymptomGroupRequest(RequestContext requestContext) {
        super(requestContext);
    }

    /**
     * Created in initRequest. It is not exposed, so nothing beyond the service name is ever sent.
     */
    private ServiceCountReq request;

    @Override
    protected void initRequest() {
        //参数
        request = new ServiceCountReq();
        // This name separates the call from the order-intro call, which posts the same body type
        // to the same path.
        request.service = "smarthos.huimei.symptom.group";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // Each send makes a new ConsultApi proxy from the ApiConfig.BASE_URL client and posts the
        // body created in initRequest.
        Call<CommonSymptomRes> call = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ConsultApi.class).getSymptomGroup(getHeaders(), request);
        call.enqueue(new Callback<CommonSymptomRes>() {
            @Override
            public void onResponse(Call<CommonSymptomRes> call, Response<CommonSymptomRes> response) {
                CommonSymptomRes body = response.body();
                // Retrofit returns a null body for unsuccessful replies, so, for example, a 502
                // reply is reported as onFailure7.
                if (body == null) {
                    if (callback!=null){callback.onFailure7("服务器繁忙，请稍后再试");}
                    return;
                }
                // This is reached only with a non-null body, so toString cannot throw on null.
                Log.e("response = ", body.toString());
                if (callback!=null){callback.onSuccess(body);}
            }

            // Timeouts, connection errors and parse errors come here, and are logged only when a
            // callback exists.
            @Override
            public void onFailure(Call<CommonSymptomRes> call, Throwable t) {
                if (callback!=null){
                    callback.onFailure7("服务器繁忙，请稍后再试");
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    // 回调部分
    private SymptomGroupCallback callback;

    /**
     * The CommonSymptomRes reaches onSuccess as Object and needs a cast.
     */
    public interface SymptomGroupCallback {
        void onSuccess(Object object);
        void onFailure7(String errorInfo);
    }

    /**
     * Read when the reply arrives, so a callback set after send still gets the result if the reply
     * is still pending.
     */
    public void setCallback(SymptomGroupCallback callback) {
        this.callback = callback;
    }

}
