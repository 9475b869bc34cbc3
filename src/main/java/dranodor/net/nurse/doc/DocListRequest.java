/*
 * Serves a doctor list screen with two independent calls. send posts the DocReq held in req, which
 * callers fill through getRequest, and hands on the list field of the reply. requestFilters posts
 * a separate request for the department and title filters and reports it under its own code, so
 * the context can tell the two replies apart.
 */
package dranodor.net.nurse.doc;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.doc.DocReq;
import dranodor.net.res.department.DocFilterRes;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The doctors matching getRequest()'s fields: the context gets 300 with the List of DocRes.
 * requestFilters instead loads what the list can be filtered by: WHAT_FILTERS with a DocFilterRes.
 */
public class DocListRequest extends BaseRequest {
    public static final int WHAT_FILTERS = 302;
    private DocReq req;

    public DocListRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new DocReq();
        req.service = "smarthos.doc.list";
        setRequest(req);
    }

    public DocReq getRequest() {
        return req;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(DocApi.class).docs(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<DocRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<DocRes>> response) {
                        return response.body().list;
                    }
                });
    }

    public void requestFilters() {
        // A fresh MBaseReq on each call, not req, so the list's filter fields are neither sent nor
        // changed by loading the filters.
        MBaseReq filterReq = new MBaseReq();
        filterReq.service = "smarthos.doc.filter.list";
        // Builds its own Retrofit for ApiConfig.BASE_URL because, unlike send, it is called
        // directly and has none passed in.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(DocApi.class).filters(getHeaders(), filterReq)
                .enqueue(new ResponseCallback<MBaseResultObject<DocFilterRes>>(this, filterReq) {
                    @Override
                    public Object getData(Response<MBaseResultObject<DocFilterRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return WHAT_FILTERS;
                    }
                });
    }
}
