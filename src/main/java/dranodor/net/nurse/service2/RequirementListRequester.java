/*
 * Loads the list of service requirements and reports the parsed GetRequirementListRes to a
 * listener. initRequest creates an AddRequirementReq with the demand.show service name. getRequest
 * lets callers set their fields before send. send posts the request asynchronously via
 * NurseApi.getRequirementList with the BaseRequest headers, and forwards either the body or a
 * fixed error message to the Listener registered with setListener.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetRequirementListRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.base.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * - 需求列表
 *
 */

public class RequirementListRequester extends BaseRequest {

    // 需求
    private AddRequirementReq request;

    // 回调监听
    private Listener listener;

    public RequirementListRequester(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.demand.show";
        setRequest(request);
    }

    /**
     * Returns the live request, not a copy.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The passed retrofit is ignored, so the base URL is always ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        // Each send builds a new Call from the shared request, so fields left over from an earlier
        // send stay set unless the caller changes them.
        Call<GetRequirementListRes> call = api.getRequirementList(getHeaders(), request);
        call.enqueue(new Callback<GetRequirementListRes>() {
            @Override
            public void onResponse(Call<GetRequirementListRes> call, Response<GetRequirementListRes> response) {
                // On Android, Retrofit runs this on the main thread. The body is logged as JSON at
                // error level before it reaches the listener.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetRequirementListRes> call, Throwable t) {
                if (listener != null) {
                    // Network or conversion failures report the same message as an empty body.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    // 监听回调
    public interface Listener {
        /**
         * The argument is the GetRequirementListRes as Object.
         */
        void onSuccess(Object obj);
        void onError(String msg);
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        // Only the last listener set is used, including for calls already in flight.
        this.listener = listener;
    }

}   // end class
