package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.req.nurse.ServiceEvaluationReq;
import dranodor.net.res.nurse.ServiceEvaluationRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 类名：服务的评价列表
 */

public class ServiceEvaluationTask extends BaseRequest {

    private ServiceEvaluationReq request;
    public ServiceEvaluationTask(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        // The service name selects evaluations by classification detail. Any filter fields must be
        // set on this request before send.
        request = new ServiceEvaluationReq();
        request.service = "smarthos.home.order.evaluation.by.classificationDetailId.list";
        setRequest(request);
    }

    /**
     * Returns null before initRequest. Afterwards it returns the same object send posts.
     */
    public ServiceEvaluationReq getRequest(){
        return request;
    }

    /**
     * Ignores both arguments and always calls ApiConfig.BASE_URL through a freshly created proxy.
     */
    @Override
    protected void send(Retrofit retrofit, String beanBase64) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL)
                .create(ApiService.class)
                .getServiceEvaluation(getHeaders(), request)
                .enqueue(callback);
    }

    private ServiceEvaluationListener listener;

    public void setListener(ServiceEvaluationListener listener) {
        this.listener = listener;
    }

    public interface ServiceEvaluationListener{
        void onSuccess(Object res);
        void onError(String msg);
    }

    private Callback<ServiceEvaluationRes> callback = new Callback<ServiceEvaluationRes>() {
        @Override
        public void onResponse(Call<ServiceEvaluationRes> call, Response<ServiceEvaluationRes> response) {
            // The listener is checked at delivery, so it may be set after send. A null body is
            // treated like a failure.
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
        public void onFailure(Call<ServiceEvaluationRes> call, Throwable t) {
            if (listener != null) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        }
    };

}
