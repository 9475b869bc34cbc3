/*
 * Posts an evaluation save through NurseApi.addJudge and reports the outcome to an optional
 * AddJudgeCallback. initRequest creates the AddJudgeReq body and sets its service name, and
 * callers fill that body through getRequest before send enqueues the call. Send runs
 * asynchronously, and both the HTTP result and any transport failure end up in the one listener
 * field.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.AddJudgeReq;
import dranodor.net.res.nurse.DiseaseRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 新增评价
 */
public class AddJudgeRequest extends BaseRequest {

    /**
     * Body posted by send; it is null until initRequest runs, so getRequest returns null before
     * that.
     */
    private AddJudgeReq request;

    /**
     * Read when the reply arrives, not when send is called, so a listener set after send still
     * gets the result if it is set before the reply.
     */
    private AddJudgeCallback listener;

    public AddJudgeRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new AddJudgeReq();
        request.service = "smarthos.home.order.next.evaluation.save";
        setRequest(request);
    }

    public AddJudgeReq getRequest() {
        return request;
    }

    /**
     * Both parameters are ignored. The call is built on ApiConfig.BASE_URL, and every NurseApi
     * method posts to the same path, so request.service alone picks the operation.
     */
    @Override
    protected void send(Retrofit retrofit, String service) {

        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(NurseApi.class).addJudge(getHeaders(), request).enqueue(new Callback<DiseaseRes>() {
            @Override
            public void onResponse(Call<DiseaseRes> call, Response<DiseaseRes> response) {
                // Retrofit leaves body() null for non-2xx statuses, so those fall to onError with
                // the same fixed message as a network failure; with no listener the result is
                // dropped.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<DiseaseRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setListener(AddJudgeCallback listener) {
        this.listener = listener;
    }

    public interface AddJudgeCallback {
        void onSuccess(Object request);

        void onError(String error);
    }
}
