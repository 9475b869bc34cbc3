/*
 * Loads the details of an informed consent form and hands the parsed SignValuationPRes to a
 * listener. initRequest creates a SignValuationPersonReq with its service name. Callers can fill
 * in further fields through getRequest, and then send posts the request asynchronously via
 * NurseApi.signValuationPerson with the BaseRequest headers. InformedContentListRequester uses the
 * same request type and API method, and differs from this class by its service name and its
 * switchToOrganization method.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.SignValuationPersonReq;
import dranodor.net.res.nurse2.SignValuationPRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.base.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * - 知情同意书详情
 *
 */

public class InformedConsentInfoRequester extends BaseRequest {

    private SignValuationPersonReq request;

    // 回调监听
    private Listener listener;

    public InformedConsentInfoRequester(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new SignValuationPersonReq();
        request.service = "smarthos.home.classification.datail.informedconsent.info";
        setRequest(request);
    }

    /**
     * Returns the field itself, not a copy, so anything set on it before send is part of the
     * posted request.
     */
    public SignValuationPersonReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The retrofit argument is overwritten, so calls always go to ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        // A new Call is created on each send, so repeated sends each produce their own request and
        // callback.
        Call<SignValuationPRes> call = api.signValuationPerson(getHeaders(), request);
        call.enqueue(new Callback<SignValuationPRes>() {
            @Override
            public void onResponse(Call<SignValuationPRes> call, Response<SignValuationPRes> response) {
                // Every non-null body is serialized with Gson and logged at error level before the
                // listener sees it.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            // Covers transport and conversion failures, which are reported with the same fixed
            // message as an empty body.
            @Override
            public void onFailure(Call<SignValuationPRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    // 监听回调
    public interface Listener {
        /**
         * Gets the SignValuationPRes as Object, so callers must cast it.
         */
        void onSuccess(Object obj);
        void onError(String msg);
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        this.listener = listener;
    }

}   // end class
