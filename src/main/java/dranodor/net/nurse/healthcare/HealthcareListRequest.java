package dranodor.net.nurse.healthcare;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.healthcare.HealthcareListReq;
import dranodor.net.res.healthcare.HealthcareListRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A page of the health lectures. The callback receives a HealthcareListRes, typed as Object.
 */
public class HealthcareListRequest extends BaseRequest {
    private Callback listener;
    private HealthcareListReq request;

    public HealthcareListRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new HealthcareListReq();
        request.service = "smarthos.home.health.lecture.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(HealthcareApi.class).getHealthcareList(getHeaders(), request).enqueue(new retrofit2.Callback<HealthcareListRes>() {
            @Override
            public void onResponse(Call<HealthcareListRes> call, Response<HealthcareListRes> response) {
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
            public void onFailure(Call<HealthcareListRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public HealthcareListReq getReq() {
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
