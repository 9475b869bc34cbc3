/*
 * Edits the base data of a requirement, or of an organization after useOrganizationBaseEdit,
 * through NurseApi.addRequirement. The AddRequirementReq body created in initRequest carries the
 * edit service name. All NurseApi methods share one path, so that name decides the operation, not
 * the method called. Callers fill the body via getRequest and set a listener before send enqueues
 * the call.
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
 * 编辑需求
 */
public class EditRequirementRequest extends BaseRequest {

    private AddRequirementReq request;

    private EditRequirementCallback listener;

    public EditRequirementRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.demand.base.edit";
        setRequest(request);
    }

    /**
     * 编辑机构
     */
    public void useOrganizationBaseEdit() {
        // Overwrites the name set in initRequest, so initRequest must have run first; no method
        // here restores the requirement edit name.
        request.service = "smarthos.home.organization.base.edit";
    }

    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String service) {

        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(NurseApi.class).addRequirement(getHeaders(), request).enqueue(new Callback<DiseaseRes>() {
            @Override
            public void onResponse(Call<DiseaseRes> call, Response<DiseaseRes> response) {
                // Success needs both a listener and a body; a null body, which Retrofit gives for
                // non-2xx statuses, becomes the fixed busy message.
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


    public void setListener(EditRequirementCallback listener) {
        this.listener = listener;
    }

    public interface EditRequirementCallback {
        void onSuccess(Object request);

        void onError(String error);
    }
}
