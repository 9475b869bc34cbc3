/*
 * Fetches service requirement statistics and reports the parsed GetRequirementCountRes to a
 * listener. initRequest creates an AddRequirementReq with the demand-side service name.
 * switchToOrganization can change it to the organization-side name, and getRequest exposes the
 * request for further fields. send posts it asynchronously through NurseApi.getRequirementCount
 * with the BaseRequest headers. Both service names go through that one API method, and the
 * Listener gets the body or a fixed error message.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetRequirementCountRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.base.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * - 服务需求统计
 *
 */

public class ServiceStatRequester extends BaseRequest {

    // 需求
    private AddRequirementReq request;

    // 回调监听
    private Listener listener;

    public ServiceStatRequester(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.demand.service.stat";
        setRequest(request);
    }

    // 切换承接方
    public void switchToOrganization() {
        // Rewrites only the service name, from smarthos.home.demand.service.stat to
        // smarthos.home.organization.service.stat, so it must come before send to affect that
        // send. Only a new initRequest sets the demand name again.
        request.service = "smarthos.home.organization.service.stat";
    }

    /**
     * Returns the same instance that send posts.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The retrofit argument is replaced; every call goes to ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        // Both service names are parsed as GetRequirementCountRes.
        Call<GetRequirementCountRes> call = api.getRequirementCount(getHeaders(), request);
        call.enqueue(new Callback<GetRequirementCountRes>() {
            @Override
            public void onResponse(Call<GetRequirementCountRes> call, Response<GetRequirementCountRes> response) {
                // The listener is read when the reply arrives, so one set after send but before
                // the reply still receives the result.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetRequirementCountRes> call, Throwable t) {
                if (listener != null) {
                    // A failed call is reported with the same message as an empty body.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    // 监听回调
    public interface Listener {
        /**
         * Receives the GetRequirementCountRes as Object, so callers must cast it.
         */
        void onSuccess(Object obj);
        void onError(String msg);
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        this.listener = listener;
    }

}   // end class
