/*
 * Saves the hospital a patient has chosen. initRequest creates a SaveHosReq with the
 * choose-hospital-save service name and registers it. Callers fill in the choice through
 * getRequest. send then posts it via ApiService.saveHos with the base headers, and callback
 * reports the reply. The reply is parsed as GetAllHosRes, a response type from modulebase rather
 * than one specific to this package.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.res.GetAllHosRes;

import dranodor.net.req.nurse.SaveHosReq;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：保存患者选择的医院
 */

public class SaveHosTask extends BaseRequest {

    /**
     * Null until initRequest runs. send sends exactly this object.
     */
    private SaveHosReq request;

    public SaveHosTask(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new SaveHosReq();
        request.service = "smarthos.home.pat.choose.hospital.save";
        setRequest(request);
    }

    /**
     * Gives callers the request that send will send, so fields set before send are included.
     */
    public SaveHosReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        // Both parameters are ignored. The call is queued on the client for ApiConfig.BASE_URL.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .saveHos(getHeaders(), request)
                .enqueue(callback);
    }

    /**
     * Optional. It is read when the result arrives, so it may be set after send.
     */
    private SaveHosListener listener;

    public void setListener(SaveHosListener listener) {
        this.listener = listener;
    }

    public interface SaveHosListener{
        void onSuccess(Object res);
        void onError(String msg);
    }

    private Callback<GetAllHosRes> callback = new Callback<GetAllHosRes>() {
        @Override
        public void onResponse(Call<GetAllHosRes> call, Response<GetAllHosRes> response) {
            // onSuccess needs a listener and a non-null body. HTTP error statuses leave the body
            // null in Retrofit and end in onError.
            if (listener != null && response.body() != null) {
                Log.e("response = ", new Gson().toJson(response.body()));
                listener.onSuccess(response.body());
            } else {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        }
        @Override
        public void onFailure(Call<GetAllHosRes> call, Throwable t) {
            // The failure cause is dropped, and only the fixed message is reported.
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };

}
