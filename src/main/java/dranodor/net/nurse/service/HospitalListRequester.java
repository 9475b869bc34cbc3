/*
 * Looks up a list of hospitals through the service named in initRequest and hands the GetAllHosRes
 * to a registered ResultListener. send enqueues an asynchronous getHospitalList call built from
 * RetrofitProvider for ApiConfig.BASE_URL. The class exposes no accessor for the ServiceCountReq,
 * so only its service field is set here.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import modulebase.net.res.GetAllHosRes;

import dranodor.net.req.nurse.ServiceCountReq;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HospitalListRequester extends BaseRequest {
    private ResultListener listener;
    private ServiceCountReq request;

    public HospitalListRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new ServiceCountReq();
        request.service = "smarthos.system.hos.list.by.code";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getHospitalList(getHeaders(), request).enqueue(new Callback<GetAllHosRes>() {
            @Override
            public void onResponse(Call<GetAllHosRes> call, Response<GetAllHosRes> response) {
                // Any reply without a body, including each non-2xx status, counts as an error; if
                // no listener is set, the reply is dropped.
                if (listener == null || response.body() == null) {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                } else {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }
            }

            // This handles connection and parsing errors, reports them with the same fixed text as
            // an empty reply, and discards the Throwable.
            @Override
            public void onFailure(Call<GetAllHosRes> call, Throwable throwable) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * The body arrives typed as Object, so listeners cast it to GetAllHosRes.
     */
    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String msg);
    }

}
