package modulebase.net.manager.service;

import com.retrofits.net.common.RequestContext;

import modulebase.net.api.CommonApi;
import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches the customer service phone number; the context gets 6200 with the number (a String,
 * null when there is none), or 6301 on failure.
 */
public class NetPresenter extends BaseRequest {
    private MBaseReq req;

    public NetPresenter(RequestContext context) {
        super(context);
    }

    @Override
    public void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.system.service.phone";
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CommonApi.class).servicePhone(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<String>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return 6200;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        return 6301;
                    }
                });
    }
}
