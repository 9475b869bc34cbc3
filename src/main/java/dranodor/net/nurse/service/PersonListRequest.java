package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.PersonListReq;
import dranodor.net.res.nurse.PersonRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The user's patients. The callback receives a PersonRes, typed as Object.
 */
public class PersonListRequest extends BaseRequest {
    private Callback listener;
    private PersonListReq request;

    public PersonListRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new PersonListReq();
        request.service = "smarthos.home.patient.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getPersons(getHeaders(), request).enqueue(new retrofit2.Callback<PersonRes>() {
            @Override
            public void onResponse(Call<PersonRes> call, Response<PersonRes> response) {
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
            public void onFailure(Call<PersonRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public PersonListReq getReq() {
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
