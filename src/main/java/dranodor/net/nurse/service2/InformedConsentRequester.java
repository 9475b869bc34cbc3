/*
 * Submits an informed consent form and delivers the DiseaseRes reply to a listener. initRequest
 * builds a RequirementToOrderReq with the demand-side service name. switchToOrganization can
 * replace that name with the organization-side one before sending, and getRequest exposes the
 * object so callers can fill in its fields. send then posts the request asynchronously via
 * NurseApi.requirementToOrder with the BaseRequest headers, and the Listener receives either the
 * body or a fixed error message.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.RequirementToOrderReq;
import dranodor.net.res.nurse.DiseaseRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.base.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * - 提交知情同意书
 *
 */

public class InformedConsentRequester extends BaseRequest {

    // 需求
    private RequirementToOrderReq request;

    // 回调监听
    private Listener listener;

    public InformedConsentRequester(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new RequirementToOrderReq();
        request.service = "smarthos.home.demand.informedconsent.submit";
        setRequest(request);
    }

    // 切换承接方
    public void switchToOrganization() {
        // Changes only the service name on the shared request object, so it affects sends made
        // after it. For example, smarthos.home.demand.informedconsent.submit becomes
        // smarthos.home.organization.informedconsent.submit. In this class, only a new initRequest
        // sets the demand name again.
        request.service = "smarthos.home.organization.informedconsent.submit";
    }

    /**
     * Returns the live request, so fields set here end up in what send posts.
     */
    public RequirementToOrderReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The retrofit argument is replaced; every submit targets ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        Call<DiseaseRes> call = api.requirementToOrder(getHeaders(), request);
        call.enqueue(new Callback<DiseaseRes>() {
            @Override
            public void onResponse(Call<DiseaseRes> call, Response<DiseaseRes> response) {
                // The listener is read when the reply arrives, not when send runs, so a listener
                // set between those two points still receives the result.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DiseaseRes> call, Throwable t) {
                if (listener != null) {
                    // Network and conversion failures use the same message as an empty body, so
                    // the listener cannot tell them apart.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    // 监听回调
    public interface Listener {
        /**
         * Gets the DiseaseRes typed as Object.
         */
        void onSuccess(Object obj);
        void onError(String msg);
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        this.listener = listener;
    }

}   // end class
