/*
 * Loads the order list and returns it to an OrderListCallback. initRequest builds a
 * GetOrderListReq with its service name. Callers set further fields on it through getRequest, and
 * send posts it through getOrderList asynchronously. Every null body or transport failure becomes
 * onFailure5 with a single busy-server message.
 */
package dranodor.net.consult;

import android.util.Log;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.aiConsult.AiConsultListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderListRequest extends BaseRequest {

    public OrderListRequest(RequestContext requestContext) {
        super(requestContext);
    }

    /**
     * This single object is both registered in initRequest and posted in send, so a field set
     * after initRequest but before send is what goes out.
     */
    private GetOrderListReq request;

    @Override
    protected void initRequest() {
        //参数
        request = new GetOrderListReq();
        request.service = "smarthos.huimei.order.list";
        setRequest(request);
    }

    /**
     * Returns the same object that send posts. It is null before initRequest. Set paging or filter
     * fields on it before sending.
     */
    public GetOrderListReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // A ConsultApi proxy is created for each send from the ApiConfig.BASE_URL client. The body
        // object is passed as it stands.
        Call<AiConsultListRes> call = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ConsultApi.class).getOrderList(getHeaders(), request);
        call.enqueue(new Callback<AiConsultListRes>() {
            @Override
            public void onResponse(Call<AiConsultListRes> call, Response<AiConsultListRes> response) {
                AiConsultListRes body = response.body();
                // For a non-successful status, Retrofit leaves body null, so a 401 reply, for
                // example, becomes onFailure5 with the generic message.
                if (body == null) {
                    if (callback!=null){callback.onFailure5("服务器繁忙，请稍后再试");}
                    return;
                }
                // The body is known to be non-null here, so toString is safe from a null
                // dereference.
                Log.e("response = ", body.toString());
                if (callback!=null){callback.onSuccess(body);}
            }

            // Transport and conversion failures arrive here. With no callback set, nothing is
            // logged or reported.
            @Override
            public void onFailure(Call<AiConsultListRes> call, Throwable t) {
                if (callback!=null){
                    callback.onFailure5("服务器繁忙，请稍后再试");
                    Log.e("Throwable ", t.toString());
                }
            }
        });
    }

    // 回调部分
    private OrderListCallback callback;

    /**
     * The AiConsultListRes reaches onSuccess typed as Object and must be cast by the receiver.
     */
    public interface OrderListCallback {
        void onSuccess(Object object);
        void onFailure5(String errorInfo);
    }

    /**
     * Read at reply time, so the callback may be set after send but before the reply.
     */
    public void setCallback(OrderListCallback callback) {
        this.callback = callback;
    }

}
