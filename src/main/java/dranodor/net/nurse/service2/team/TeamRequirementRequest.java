/*
 * Fetches an organization's (team) requirement list. initRequest builds an AddRequirementReq with
 * the organization-show service, and callers fill it through getRequest. send posts it through
 * NurseApi.getTeamRequirementList to a ReplyCallback.
 */
package dranodor.net.nurse.service2.team;

import dranodor.net.nurse.service2.NurseApi;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.nurse.service.ReplyCallback;
import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * - 团体需求单
 */
public class TeamRequirementRequest extends BaseRequest {

    private AddRequirementReq request;

    // 回调监听
    private Listener listener;

    public TeamRequirementRequest(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.organization.show";
        setRequest(request);
    }

    /**
     * Returns the live request, which is null until initRequest has run.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The retrofit argument is overwritten with a client for ApiConfig.BASE_URL, so the one
        // passed in has no effect.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        Call<GetTeamRequirementListRes> call = api.getTeamRequirementList(getHeaders(), request);
        // The lambda reads the listener field at the moment it runs, not when send is called.
        call.enqueue(new ReplyCallback<GetTeamRequirementListRes>(() -> listener));
    }

    // 监听回调
    public interface Listener extends ReplyCallback.Listener {
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
