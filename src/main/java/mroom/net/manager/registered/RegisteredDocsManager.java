/*
 * Asks for the bookable doctors or departments of a hospital. One of the two setters fills the
 * body created in initRequest, then the inherited request sends it. The shared ResponseCallback
 * hands on the reply's list with the default success code.
 */
package mroom.net.manager.registered;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.req.registered.RegisteredDocsReq;
import mroom.net.res.registered.YyghYyysVo;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The bookable doctors (setDocParams) or departments (setDeptParams) of a hospital with their
 * sessions; the context gets 300 with the List of YyghYyysVo.
 */
public class RegisteredDocsManager extends BaseRequest {
    private RegisteredDocsReq req;

    public RegisteredDocsManager(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new RegisteredDocsReq();
        req.service = "smarthos.yygh.doc.scheme.list";
        setRequest(req);
    }

    /**
     * Passes queryType "0"; a null ksid leaves the department unset, as ChooseDepartDocActivity
     * does.
     */
    public void setDocParams(String hosId, String ksid, String patId) {
        setParams("0", hosId, ksid, patId);
    }

    public void setDeptParams(String hosId, String ksid, String patId) {
        setParams("1", hosId, ksid, patId);
    }

    /**
     * Overwrites all four fields each time, so switching between doctor and department mode needs
     * no reset. The setters must run after initRequest has created req.
     */
    private void setParams(String queryType, String hosId, String ksid, String patId) {
        req.queryType = queryType;
        req.hosId = hosId;
        req.ksid = ksid;
        req.patId = patId;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).docs(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<YyghYyysVo>> response) {
                        // The list of the result object, one entry per doctor or department.
                        return response.body().list;
                    }
                });
    }

    interface Api {
        @POST("./")
        Call<MBaseResultObject<YyghYyysVo>> docs(@HeaderMap Map<String, String> headers, @Body RegisteredDocsReq req);
    }
}
