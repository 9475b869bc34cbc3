package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.req.nurse.ToolsDetailsReq;
import dranodor.net.res.nurse.ToolDetailsRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：工具包详情
 */

public class ToolsDetailsTask extends BaseRequest {

    private ToolsDetailsReq request;
    public ToolsDetailsTask(RequestContext context) {
        super(context);
    }

    /**
     * Returns the object send sends, so fields set on it before send go out with the call.
     * It is null until initRequest runs.
     */
    public ToolsDetailsReq getRequest(){
        return request;
    }

    @Override
    protected void initRequest() {
        request = new ToolsDetailsReq();
        request.service = "smarthos.home.Consumables.detail.list";
        setRequest(request);
    }

    /**
     * Ignores the passed Retrofit and beanBase64 and always posts to ApiConfig.BASE_URL.
     */
    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .getToolDetails(getHeaders(), request)
                .enqueue(callback);
    }

    /**
     * Read when the response arrives, not when the call starts. It may be set after send but
     * must be set before delivery.
     */
    private ToolsDetailsTask.ToolsDetailsListener listener;

    public void setListener(ToolsDetailsListener listener) {
        this.listener = listener;
    }

    public interface ToolsDetailsListener{
        void onSuccess(Object res);
        void onError(String msg);
    }

    private Callback<ToolDetailsRes> callback = new Callback<ToolDetailsRes>() {
        @Override
        public void onResponse(Call<ToolDetailsRes> call, Response<ToolDetailsRes> response) {
            // Retrofit gives a null body for non-2xx replies, so those reach onError, not
            // onSuccess.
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
        public void onFailure(Call<ToolDetailsRes> call, Throwable t) {
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };

}
