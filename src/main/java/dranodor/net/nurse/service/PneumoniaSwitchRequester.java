/*
 * Queries a switch value from the server through getPneumoniaSwitch and passes the
 * DiseaseQsSwitchRes to a registered ResultListener. send enqueues the call asynchronously on a
 * RetrofitProvider instance for ApiConfig.BASE_URL. No accessor exposes the ServiceCountReq, so in
 * this class only its service field is set.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.nurse.DiseaseQsSwitchRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PneumoniaSwitchRequester extends BaseRequest {
    private ResultListener listener;
    private ServiceCountReq request;

    public PneumoniaSwitchRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new ServiceCountReq();
        request.service = "smarthos.home.pneumonia.switch";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getPneumoniaSwitch(getHeaders(), request).enqueue(new Callback<DiseaseQsSwitchRes>() {
            @Override
            public void onResponse(Call<DiseaseQsSwitchRes> call, Response<DiseaseQsSwitchRes> response) {
                // A missing body, which includes every non-2xx status, becomes onError; when no
                // listener is set, the reply is dropped without notice.
                if (listener == null || response.body() == null) {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                } else {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }
            }

            // Connection and parsing failures end here with the same fixed text as an empty reply,
            // so the two cases look alike to the listener.
            @Override
            public void onFailure(Call<DiseaseQsSwitchRes> call, Throwable throwable) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String msg);
    }

}
