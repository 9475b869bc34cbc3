/*
 * Deletes a patient. initRequest builds a RelationshipReq with the patient delete service, and the
 * caller fills it through getRequest. send posts it via ApiService.deletePerson at the base URL,
 * and the reply goes to the callback set with setCallback.
 */
package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.RelationshipReq;
import dranodor.net.res.nurse.RelationshipRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Retrofit;

/**
 * Removes a patient from the user's patients. The callback receives a RelationshipRes, typed as
 * Object.
 */
public class RelationshipRequest extends BaseRequest {
    private Callback listener;
    private RelationshipReq request;

    public RelationshipRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new RelationshipReq();
        request.service = "smarthos.home.patient.delete";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        // Uses the base URL Retrofit in place of the one passed in. The callback is read when the
        // reply arrives, and if none is set the reply is dropped.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).deletePerson(getHeaders(), request).enqueue(new ReplyCallback<RelationshipRes>(() -> listener));
    }

    public RelationshipReq getRequest() {
        return request;
    }

    public void setCallback(Callback listener) {
        this.listener = listener;
    }

    public interface Callback extends ReplyCallback.Listener {
    }
}
