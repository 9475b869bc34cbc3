/*
 * Fetches the service classifications. initRequest builds a ServiceCountReq that names the service
 * and registers it. send then posts that same object through ApiService.getServiceTypes and hands
 * the reply to a ReplyCallback. send reads the request field, so initRequest must have run first.
 */
package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Retrofit;

/**
 * The nursing service classifications with their services. The listener receives a
 * NurseServiceTypeRes, typed as Object.
 */
public class ServiceTypeRequest extends BaseRequest {
    private ResultListener listener;
    private ServiceCountReq request;

    public ServiceTypeRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new ServiceCountReq();
        request.service = "smarthos.home.classification.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        // Both the retrofit and host arguments go unused, because the client is built for
        // ApiConfig.BASE_URL. The lambda reads the listener field when it runs, not when send is
        // called.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getServiceTypes(getHeaders(), request).enqueue(new ReplyCallback<NurseServiceTypeRes>(() -> listener));
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Adds nothing to ReplyCallback.Listener; setListener takes this type.
     */
    public interface ResultListener extends ReplyCallback.Listener {
    }
}
