/*
 * Fetches the order introduction text and passes the reply to an OrderIntroCallback. initRequest
 * creates a ServiceCountReq holding only the service name, and send posts it through getOrderIntro
 * asynchronously. A null reply body and a transport failure both report onFailure3 with one fixed
 * busy-server message.
 */
package dranodor.net.consult;

import android.util.Log;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.aiConsult.AiConsultDesRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderIntroRequest extends BaseRequest {

    public OrderIntroRequest(RequestContext requestContext) {
        super(requestContext);
    }

    /**
     * Created in initRequest. This class has no getter for it, so the body carries only the
     * service name set there.
     */
    private ServiceCountReq request;

    @Override
    protected void initRequest() {
        //参数
        request = new ServiceCountReq();
        request.service = "smarthos.huimei.order.introduce";
        // This name is the only thing that tells this call apart from the symptom-group call,
        // which posts the same ServiceCountReq type to the same path.
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // Each send builds a new ConsultApi proxy from the client for ApiConfig.BASE_URL and posts
        // the field created in initRequest.
        Call<AiConsultDesRes> call = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ConsultApi.class).getOrderIntro(getHeaders(), request);
        call.enqueue(new Callback<AiConsultDesRes>() {
            @Override
            public void onResponse(Call<AiConsultDesRes> call, Response<AiConsultDesRes> response) {
                AiConsultDesRes body = response.body();
                // Retrofit gives a null body for non-2xx replies, so an HTTP 500, for instance, is
                // reported as onFailure3 and not as success.
                if (body == null) {
                    if (callback!=null){callback.onFailure3("服务器繁忙，请稍后再试");}
                    return;
                }
                // Placed after the null check, so toString always has a body to work on.
                Log.e("response = ", body.toString());
                if (callback!=null){callback.onSuccess(body);}
            }

            // Timeouts, connection errors and conversion errors come here. Logging happens only
            // inside the callback check.
            @Override
            public void onFailure(Call<AiConsultDesRes> call, Throwable t) {
                if (callback!=null){
                    callback.onFailure3("服务器繁忙，请稍后再试");
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    // 回调部分
    private OrderIntroCallback callback;

    /**
     * onSuccess carries the AiConsultDesRes as Object, so the caller casts it.
     */
    public interface OrderIntroCallback {
        void onSuccess(Object object);
        void onFailure3(String errorInfo);
    }

    /**
     * The field is read when the reply arrives. If no callback is set by then, the outcome is
     * silently dropped.
     */
    public void setCallback(OrderIntroCallback callback) {
        this.callback = callback;
    }

}
