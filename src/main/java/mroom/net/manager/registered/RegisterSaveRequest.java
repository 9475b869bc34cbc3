package mroom.net.manager.registered;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import mroom.net.res.order.GhBespeakList;
import mroom.ui.bean.SubmitInfo;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Books a number (xh; none: the first free one) of a session (pbid) for a patient (patId, with
 * the card jzkh), with what the visit of 复诊配药 collected (setVisit); the context gets 300 with
 * the new booking (GhBespeakList), waiting for payment.
 */
public class RegisterSaveRequest extends BaseRequest {
    private Req req;

    public RegisterSaveRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new Req();
        req.service = "smarthos.yygh.order.save";
        setRequest(req);
    }

    /** The visit's in-hospital value, fund type, drug person, diagnosis and remark; null: none. */
    public void setVisit(SubmitInfo visit) {
        req.visit = visit == null ? null : new Visit(visit);
    }

    public void request(String hosId, String pbid, String xh, String patId, String jzkh) {
        req.hosId = hosId;
        req.pbid = pbid;
        req.xh = xh;
        req.patId = patId;
        req.jzkh = jzkh;
        request();
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).save(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<GhBespeakList>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<GhBespeakList>> response) {
                        return response.body().obj;
                    }
                });
    }

    static class Req extends MBaseReq {
        String pbid;
        String xh;
        String patId;
        String jzkh;
        Visit visit;
    }

    static class Visit {
        String inHosValue;
        String personTypeValue;
        String drugPersonFlag;
        String drugPersonId;
        String diagnosis;
        String remark;

        Visit(SubmitInfo info) {
            inHosValue = info.inHosValue;
            personTypeValue = info.personTypeValue;
            drugPersonFlag = info.drugPersonFlag;
            drugPersonId = info.drugPersonId;
            diagnosis = info.diagnosis;
            remark = info.remark;
        }
    }

    interface Api {
        @POST("./")
        Call<MBaseResultObject<GhBespeakList>> save(@HeaderMap Map<String, String> headers, @Body Req req);
    }
}
