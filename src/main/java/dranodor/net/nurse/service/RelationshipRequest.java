package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.RelationshipReq;
import dranodor.net.res.nurse.RelationshipRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Removes a patient from the user's patients. The callback receives a RelationshipRes, typed as
 * Object.
 */
public class RelationshipRequest extends BaseRequest {
    private Callback listener;
    private RelationshipReq request;

    public RelationshipRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new RelationshipReq();
        request.service = "smarthos.home.patient.delete";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).deletePerson(getHeaders(), request).enqueue(new retrofit2.Callback<RelationshipRes>() {
            @Override
            public void onResponse(Call<RelationshipRes> call, Response<RelationshipRes> response) {
                if (listener == null) {
                    return;
                }
                if (response.body() == null) {
                    listener.onError("服务器繁忙，请稍后再试");
                } else {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<RelationshipRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public RelationshipReq getReq() {
        return request;
    }

    public void setCallback(Callback listener) {
        this.listener = listener;
    }

    public interface Callback {
        void onSuccess(Object data);

        void onError(String error);
    }
}
