/*
 * Base for the usage reports: each subclass passes its service name and fills the shared StatReq,
 * and send posts it with a callback that has no listener.
 */
package modulebase.net.req.stat;

import modulebase.net.api.CommonApi;
import modulebase.net.api.ListenerCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * A usage report posted to service; nobody waits for the answer.
 */
public class StatRequest extends BaseRequest {
    protected StatReq req;

    protected StatRequest(String service) {
        super(null);
        // Needs req to be built while super(null) runs, so req must keep no field initializer,
        // which would run afterwards and clear it.
        req.service = service;
    }

    @Override
    protected void initRequest() {
        req = new StatReq();
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CommonApi.class).stat(getHeaders(), req).enqueue(new ListenerCallback<MBaseResultObject<Object>>(null));
    }
}
