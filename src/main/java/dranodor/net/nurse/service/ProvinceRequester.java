package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.nurse.NurseChooseableRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The provinces with their cities and districts. The listener receives a NurseChooseableRes,
 * typed as Object.
 */
public class ProvinceRequester extends BaseRequest {
    private ResultListener listener;
    private ServiceCountReq request;

    public ProvinceRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new ServiceCountReq();
        request.service = "smarthos.home.sysarea.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getProvinces(getHeaders(), request).enqueue(new Callback<NurseChooseableRes>() {
            @Override
            public void onResponse(Call<NurseChooseableRes> call, Response<NurseChooseableRes> response) {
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
            public void onFailure(Call<NurseChooseableRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object data);

        void onError(String error);
    }
}
