/*
 * Reads the disease control page's data. initRequest builds a ServiceCountReq naming the disease
 * controller service. send posts it through ApiService at the base URL with its own retrofit
 * Callback rather than ReplyCallback and routes the body to the listener.
 */
package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.nurse.DiseaseControllerRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads what the disease control page offers; the listener receives a DiseaseControllerRes, as
 * PneumoniaSwitchRequester's receives its switch.
 */
public class DiseaseControllerRequester extends BaseRequest {
    private PneumoniaSwitchRequester.ResultListener listener;
    private ServiceCountReq request;

    public DiseaseControllerRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new ServiceCountReq();
        request.service = "smarthos.home.disease.controller";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        // Both callbacks call the listener directly, so setListener must be called before the
        // reply arrives.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getDiseaseController(getHeaders(), request).enqueue(new Callback<DiseaseControllerRes>() {
            @Override
            public void onResponse(Call<DiseaseControllerRes> call, Response<DiseaseControllerRes> response) {
                // Retrofit leaves the body null for a non-2xx status, so such a reply is treated
                // like a failure and gets the same server-busy note.
                if (response.body() == null) {
                    listener.onError("服务器繁忙，请稍后再试");
                } else {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DiseaseControllerRes> call, Throwable throwable) {
                listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(PneumoniaSwitchRequester.ResultListener listener) {
        this.listener = listener;
    }
}
