/*
 * Fetches a page of health lectures. initRequest builds a HealthcareListReq with the lecture list
 * service, and callers may fill its fields through getRequest. send posts it via HealthcareApi at
 * the base URL and passes the reply to the callback set with setCallback.
 */
package dranodor.net.nurse.healthcare;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.healthcare.HealthcareListReq;
import dranodor.net.nurse.service.ReplyCallback;
import dranodor.net.res.healthcare.HealthcareListRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Retrofit;

/**
 * A page of the health lectures. The callback receives a HealthcareListRes, typed as Object.
 */
public class HealthcareListRequest extends BaseRequest {
    private Callback listener;
    private HealthcareListReq request;

    public HealthcareListRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new HealthcareListReq();
        request.service = "smarthos.home.health.lecture.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        // Uses the base URL Retrofit, not the one passed in. The listener field is read only when
        // the reply comes, so setCallback may follow send.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(HealthcareApi.class).getHealthcareList(getHeaders(), request).enqueue(new ReplyCallback<HealthcareListRes>(() -> listener));
    }

    public HealthcareListReq getRequest() {
        return request;
    }

    public void setCallback(Callback listener) {
        this.listener = listener;
    }

    public interface Callback extends ReplyCallback.Listener {
    }
}
