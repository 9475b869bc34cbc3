/*
 * Loads evaluation tags through NurseApi.getJudgeTags and passes the JudgeTagsRes2 to a
 * JudgeTagsCallback. Unlike the other requests in this package, it has no getRequest, so callers
 * cannot set any body field beyond what initRequest writes. There are no alternative service
 * names.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.JudgeTagsRes2;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取评价标签
 */
public class JudgeTagsRequest extends BaseRequest {

    /**
     * Private and without a getter; only initRequest and send touch it.
     */
    private AddRequirementReq request;

    private JudgeTagsCallback listener;

    public JudgeTagsRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.all.evaluate.tag.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String service) {

        // The passed retrofit and service go unused; the URL is ApiConfig.BASE_URL and the
        // operation comes from request.service.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(NurseApi.class).getJudgeTags(getHeaders(), request).enqueue(new Callback<JudgeTagsRes2>() {
            @Override
            public void onResponse(Call<JudgeTagsRes2> call, Response<JudgeTagsRes2> response) {
                // A missing body, as for a non-2xx status, and a transport failure both produce
                // the same busy message.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<JudgeTagsRes2> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setListener(JudgeTagsCallback listener) {
        this.listener = listener;
    }

    public interface JudgeTagsCallback {
        void onSuccess(Object request);

        void onError(String error);
    }
}
