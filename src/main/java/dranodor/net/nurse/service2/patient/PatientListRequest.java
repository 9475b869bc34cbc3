/*
 * Lists a user's persons grouped by station, or searches them. initRequest builds an
 * AddRequirementReq with the list service. setSearch may swap the service name on that same
 * object. send posts it through NurseApi.getAllPatientList to a ReplyCallback, which looks up the
 * callback field.
 */
package dranodor.net.nurse.service2.patient;

import dranodor.net.nurse.service2.NurseApi;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetAllPatientListRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import dranodor.net.nurse.service.ReplyCallback;
import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * - 就诊人, grouped by station (驿站); the search answers in obj.patientList, the list in list.
 */
public class PatientListRequest extends BaseRequest {

    private AddRequirementReq request;

    private PatientListCallback callback;

    public PatientListRequest(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.patient.station.list";
        setRequest(request);
    }

    /**
     * 按关键字搜索
     */
    public void setSearch() {
        // Needs initRequest to have run. The change stays on this instance, and nothing here
        // switches it back to the list service.
        request.service = "smarthos.home.patient.station.search";
    }

    /**
     * Returns the live request object, so fields set on it go out with the next send.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The retrofit argument is replaced here, so on every call the client is built for
        // ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        Call<GetAllPatientListRes> call = api.getAllPatientList(getHeaders(), request);
        // The lambda reads the callback field when it runs, not when send is called.
        call.enqueue(new ReplyCallback<GetAllPatientListRes>(() -> callback));
    }

    public interface PatientListCallback extends ReplyCallback.Listener {
    }

    public void setCallback(PatientListCallback callback) {
        this.callback = callback;
    }
}
