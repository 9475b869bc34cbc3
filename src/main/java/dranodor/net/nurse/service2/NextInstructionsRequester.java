/*
 * Fetches the list of follow-on service instructions and delivers the parsed GetRebackTipsRes to a
 * listener. initRequest builds an AddRequirementReq holding only a service name, and send posts it
 * asynchronously through NurseApi.getRebackTips with the BaseRequest headers. With no accessor for
 * the request, callers cannot add parameters, so every send posts the same request. The reply or
 * failure is forwarded to the Listener registered with setListener.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetRebackTipsRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.base.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * - 接续服务指示列表
 *
 */

public class NextInstructionsRequester extends BaseRequest {

    // 需求
    private AddRequirementReq request;

    // 回调监听
    private Listener listener;

    public NextInstructionsRequester(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.order.next.instructions";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The retrofit argument is replaced, so every call targets ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        // The same request object is reused on every send, so each call carries the service name
        // set in initRequest.
        Call<GetRebackTipsRes> call = api.getRebackTips(getHeaders(), request);
        call.enqueue(new Callback<GetRebackTipsRes>() {
            @Override
            public void onResponse(Call<GetRebackTipsRes> call, Response<GetRebackTipsRes> response) {
                // On Android, Retrofit delivers this callback on the main thread, so listener code
                // here may update the UI directly.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    // A null body is reported with the same message as a transport failure.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetRebackTipsRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    // 监听回调
    public interface Listener {
        /**
         * Gets the GetRebackTipsRes typed as Object.
         */
        void onSuccess(Object obj);
        void onError(String msg);
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        // Replaces any earlier listener, so only the most recent one receives results, including
        // results for calls already in flight.
        this.listener = listener;
    }

}   // end class
