/*
 * Deletes a requirement, or an organization after useOrganizationDelete, by posting an
 * AddRequirementReq whose service name carries the delete operation. It reuses
 * NurseApi.addRequirement, which, like every NurseApi method, posts to the same path, so the
 * service string alone tells delete from add. Outcomes reach a DeleteRequirementCallback
 * asynchronously.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.AddRequirementReq;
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
 * 删除需求
 */
public class DeleteRequirementRequest extends BaseRequest {

    private AddRequirementReq request;

    /**
     * Read only inside the callbacks; if it is null, results are dropped.
     */
    private DeleteRequirementCallback listener;

    public DeleteRequirementRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.demand.delete";
        setRequest(request);
    }

    public AddRequirementReq getRequest() {
        return request;
    }

    /**
     * 删除机构
     */
    public void useOrganizationDelete() {
        // Must run after initRequest, which creates request, and before send, which posts whatever
        // service name request holds at that moment.
        request.service = "smarthos.home.organization.delete";
    }

    @Override
    protected void send(Retrofit retrofit, String service) {

        // The retrofit and service arguments are ignored; the base URL always comes from
        // ApiConfig.BASE_URL.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(NurseApi.class).addRequirement(getHeaders(), request).enqueue(new Callback<DiseaseRes>() {
            @Override
            public void onResponse(Call<DiseaseRes> call, Response<DiseaseRes> response) {
                // A null body from a non-2xx status is treated the same as a network failure.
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


    public void setListener(DeleteRequirementCallback listener) {
        this.listener = listener;
    }

    public interface DeleteRequirementCallback {
        void onSuccess(Object request);

        void onError(String error);
    }
}
