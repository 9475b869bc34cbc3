/*
 * Requests a service tip from the server through getServiceTip and delivers the ServiceTipRes to a
 * registered ResultListener. send enqueues the call asynchronously against ApiConfig.BASE_URL via
 * RetrofitProvider. The ServiceCountReq has no accessor here, so in this class only its service
 * field is set before sending.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.nurse.ServiceTipRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ServiceTipRequester extends BaseRequest {
    private ResultListener listener;
    private ServiceCountReq request;

    public ServiceTipRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new ServiceCountReq();
        request.service = "smarthos.home.service.protocal";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getServiceTip(getHeaders(), request).enqueue(new Callback<ServiceTipRes>() {
            @Override
            public void onResponse(Call<ServiceTipRes> call, Response<ServiceTipRes> response) {
                // The listener field is read when the reply arrives, so it may be set after send;
                // a null body from a non-2xx status is turned into onError.
                if (listener == null || response.body() == null) {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                } else {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ServiceTipRes> call, Throwable throwable) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks carry little type information: onSuccess gets the body as Object, to be cast
     * to ServiceTipRes, and onError receives only the fixed message.
     */
    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String msg);
    }

}
