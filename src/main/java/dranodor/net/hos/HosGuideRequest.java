/*
 * initRequest fixes the service on a plain MBaseReq, and setHosId must be called before request()
 * so the body names the hospital. send posts it with the shared headers and hands the response's
 * list to the context through ResponseCallback.
 */
package dranodor.net.hos;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import dranodor.net.res.hos.HospitalBlockRes;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * A hospital's guide: the context gets 300 with the List of its HospitalBlockRes.
 */
public class HosGuideRequest extends BaseRequest {
    private MBaseReq req;

    public HosGuideRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.yygh.hos.guide";
        setRequest(req);
    }

    /**
     * Writes straight into the request; a later call before request() replaces the earlier id.
     */
    public void setHosId(String hosId) {
        req.hosId = hosId;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).guide(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<HospitalBlockRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<HospitalBlockRes>> response) {
                        // Only the body's list is passed on, not obj.
                        return response.body().list;
                    }
                });
    }

    interface Api {
        @POST("./")
        Call<MBaseResultObject<HospitalBlockRes>> guide(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
    }
}
