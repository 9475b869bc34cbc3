/*
 * Fetches the province, city and district tree. initRequest builds a ServiceCountReq with the area
 * list service. send posts it via ApiService.getProvinces at the base URL, and ReplyCallback
 * passes the reply to the listener.
 */
package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.nurse.NurseChooseableRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Retrofit;

/**
 * The provinces with their cities and districts. The listener receives a NurseChooseableRes,
 * typed as Object.
 */
public class ProvinceRequester extends BaseRequest {
    private ResultListener listener;
    /**
     * No getter exposes this request, so it always goes out as initRequest built it.
     */
    private ServiceCountReq request;

    public ProvinceRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new ServiceCountReq();
        request.service = "smarthos.home.sysarea.list";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        // Ignores the Retrofit argument. The listener field is read when the reply arrives, so
        // setListener may follow send.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getProvinces(getHeaders(), request).enqueue(new ReplyCallback<NurseChooseableRes>(() -> listener));
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener extends ReplyCallback.Listener {
    }
}
