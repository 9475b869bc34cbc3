/*
 * Sends requirement and organization changes through NurseApi.addRequirement, and the service name
 * in the AddRequirementReq body picks the server operation. initRequest builds the body with the
 * add-requirement service name. The use methods then overwrite that name, so they must run after
 * initRequest, because they write into the object it creates. Results arrive asynchronously in the
 * AddRequirementCallback.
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
 * 新增需求
 */
public class AddRequirementRequest extends BaseRequest {

    private AddRequirementReq request;

    private AddRequirementCallback listener;

    public AddRequirementRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.demand.add";
        setRequest(request);
    }


    /**
     * 修改服务
     */
    public void useDemandServiceEdit() {
        // Each use method replaces the service name outright, so the last one called wins; none
        // restores the initial add name.
        request.service = "smarthos.home.demand.service.edit";
    }

    /**
     * 新增机构
     */
    public void useOrganizationAdd() {
        request.service = "smarthos.home.organization.add";
    }

    public void useOrganizationServiceEdit() {
        request.service = "smarthos.home.organization.service.edit";
    }

    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String service) {

        // The retrofit and service arguments are not used; the call is built on
        // ApiConfig.BASE_URL, and since every NurseApi method posts to the same path,
        // request.service selects the operation.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(NurseApi.class).addRequirement(getHeaders(), request).enqueue(new Callback<DiseaseRes>() {
            @Override
            public void onResponse(Call<DiseaseRes> call, Response<DiseaseRes> response) {
                // A null body, which Retrofit gives for non-2xx statuses, is reported as the fixed
                // busy message; on success the DiseaseRes is passed as Object, so callers must
                // cast it.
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


    public void setListener(AddRequirementCallback listener) {
        this.listener = listener;
    }

    public interface AddRequirementCallback {
        void onSuccess(Object request);

        void onError(String error);
    }
}
