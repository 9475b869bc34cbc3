package dranodor.net.manager.nurse2.team;

import dranodor.net.nurse.service2.NurseApi;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetInstitutionRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * - 驿站列表: the post-stations a team order can be placed for.
 */
public class InstitutionListRequest extends BaseRequest {

    private AddRequirementReq request;

    private Listener listener;

    public InstitutionListRequest(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.poststation.list";
        setRequest(request);
    }

    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        Call<GetInstitutionRes> call = api.getInstitutionList(getHeaders(), request);
        call.enqueue(new Callback<GetInstitutionRes>() {
            @Override
            public void onResponse(Call<GetInstitutionRes> call, Response<GetInstitutionRes> response) {
                if (listener != null && response.body() != null) {
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetInstitutionRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public interface Listener {
        void onSuccess(Object obj);

        void onError(String msg);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
