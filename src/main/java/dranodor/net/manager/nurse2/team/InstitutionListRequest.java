/*
 * Lists the post-stations a team order can be placed for. initRequest builds an AddRequirementReq
 * carrying the post-station list service, and callers may fill it through getRequest. send posts
 * it through NurseApi, and a ReplyCallback hands the GetInstitutionRes body to the listener.
 */
package dranodor.net.manager.nurse2.team;

import dranodor.net.nurse.service2.NurseApi;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetInstitutionRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import dranodor.net.nurse.service.ReplyCallback;
import retrofit2.Call;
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
        // The Retrofit passed in is replaced by the one for ApiConfig.BASE_URL, so the call always
        // goes to the base URL, whatever the caller supplied.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        Call<GetInstitutionRes> call = api.getInstitutionList(getHeaders(), request);
        // The lambda reads the listener field only when the reply arrives, so setListener may
        // still be called after send, as long as it comes before the reply.
        call.enqueue(new ReplyCallback<GetInstitutionRes>(() -> listener));
    }

    public interface Listener extends ReplyCallback.Listener {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
