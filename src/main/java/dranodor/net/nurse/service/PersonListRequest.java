/*
 * Lists the user's patients. initRequest builds a PersonListReq with the patient list service, and
 * callers may fill it through getRequest. send posts it via ApiService.getPersons at the base URL,
 * and ReplyCallback passes the reply to the listener.
 */
package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.PersonListReq;
import dranodor.net.res.nurse.PersonRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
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
        // Sends through the base URL Retrofit, not the one passed in. The listener is read only
        // when the reply arrives.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getPersons(getHeaders(), request).enqueue(new ReplyCallback<PersonRes>(() -> listener));
    }

    public PersonListReq getRequest() {
        return request;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public interface Callback extends ReplyCallback.Listener {
    }
}
