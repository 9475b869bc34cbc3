/*
 * Loads the patient home page with one call. initRequest builds a plain MBaseReq naming the home
 * index service. send posts it through HomeApi.home on the Retrofit passed in and hands the
 * DocHomeRes from the reply's obj field to the ResponseCallback.
 */
package dranodor.net.nurse.doc;

import com.retrofits.net.common.RequestContext;

import dranodor.net.nurse.home.HomeApi;
import dranodor.net.res.home.DocHomeRes;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the home page: banners, doctors, consult prices and the user's unread counts; the
 * context gets 300 with a DocHomeRes.
 */
public class DocHomeRequest extends BaseRequest {
    private MBaseReq req;

    public DocHomeRequest(RequestContext context) {
        super(context);
    }

    /**
     * Public, so outside callers may run it too; each run replaces req with a fresh request and
     * drops anything set on the old one.
     */
    @Override
    public void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.pat.home.index";
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(HomeApi.class).home(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<DocHomeRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<DocHomeRes>> response) {
                        return response.body().obj;
                    }
                });
    }
}
