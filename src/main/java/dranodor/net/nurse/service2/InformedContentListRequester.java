/*
 * Fetches the list of informed consent content items and passes the parsed SignValuationPRes to a
 * listener. initRequest creates a SignValuationPersonReq with the demand-side service name.
 * switchToOrganization can change it to the organization-side name, and getRequest lets callers
 * fill in other fields before send. send posts the request asynchronously through
 * NurseApi.signValuationPerson, the same API method InformedConsentInfoRequester uses, so the
 * service name is what differs between these two calls.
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
 * - 知情同意内容列表
 *
 */

public class InformedContentListRequester extends BaseRequest {

    private SignValuationPersonReq request;

    // 回调监听
    private Listener listener;

    public InformedContentListRequester(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new SignValuationPersonReq();
        request.service = "smarthos.home.demand.informedcontent.list";
        setRequest(request);
    }

    // 切换承接方
    public void switchToOrganization() {
        // Rewrites only request.service, turning smarthos.home.demand.informedcontent.list into
        // smarthos.home.organization.informedcontent.list. It must run before send to affect that
        // send, and it has no effect if called after send.
        request.service = "smarthos.home.organization.informedcontent.list";
    }

    /**
     * Gives the caller the same object that send posts, not a copy.
     */
    public SignValuationPersonReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The passed retrofit is ignored; the base URL is always ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        // A new Call is built on every send, so repeated sends each make their own request and
        // callback.
        Call<SignValuationPRes> call = api.signValuationPerson(getHeaders(), request);
        call.enqueue(new Callback<SignValuationPRes>() {
            @Override
            public void onResponse(Call<SignValuationPRes> call, Response<SignValuationPRes> response) {
                // A body only counts as success when it is non-null. Retrofit leaves the body null
                // for non-2xx replies, and those replies go to onError.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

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
         * The argument is the SignValuationPRes as Object, so callers must cast it.
         */
        void onSuccess(Object obj);
        void onError(String msg);
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        this.listener = listener;
    }

}   // end class
