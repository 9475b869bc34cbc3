/*
 * Fetches the package details of a service classification. initRequest creates a ServiceCountReq
 * with a classification-detail service name and registers it. Callers set the query fields through
 * getRequest, then send posts the request via ApiService.getServiceCount. callback hands the
 * ServiceCountRes body or a fixed error message to the listener. getRequest returns null until
 * initRequest has run.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.nurse.ServiceCountRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：套餐分类套餐详情
 */

public class ServiceCountTask extends BaseRequest {

    /**
     * Shared by initRequest, getRequest and send. There is one request per task instance.
     */
    private ServiceCountReq request;
    public ServiceCountTask(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // The service name set here is the one send sends unless changed through getRequest
        // first.
        request = new ServiceCountReq();
        request.service = "smarthos.home.classification.datail.package";
        setRequest(request);
    }

    /**
     * Returns the exact object send posts, so edits made before send are included.
     */
    public ServiceCountReq getRequest(){
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        // The retrofit and beanBase64 parameters are unused. A client for ApiConfig.BASE_URL sends
        // the call asynchronously.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .getServiceCount(getHeaders(), request)
                .enqueue(callback);
    }

    private ServiceCountTask.ServiceCountListener listener;

    public void setListener(ServiceCountListener listener) {
        this.listener = listener;
    }

    public interface ServiceCountListener{
        void onSuccess(Object res);
        void onError(String msg);
    }

    private Callback<ServiceCountRes> callback = new Callback<ServiceCountRes>() {
        @Override
        public void onResponse(Call<ServiceCountRes> call, Response<ServiceCountRes> response) {
            // Success means both a listener and a body are present. Non-2xx replies carry a null
            // body and, like empty replies, fall into onError.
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
        public void onFailure(Call<ServiceCountRes> call, Throwable t) {
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };

}
