package lorrizo.net.manager.card;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import lorrizo.net.req.card.CardBindReq;
import lorrizo.net.req.card.CardSaveReq;
import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Binds a hospital card to a patient (bind), adds a patient (save) or changes one (update: the
 * fields given, others null); the context gets 300 with the patient as saved.
 */
public class CommpatRequest extends BaseRequest {
    private Object req;

    public CommpatRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
    }

    public void bind(String hosId, String patId, String kh) {
        CardBindReq bind = new CardBindReq();
        bind.service = "smarthos.user.commpat.record.bind";
        bind.hosId = hosId;
        bind.patId = patId;
        bind.compatRecord = kh;
        post(bind);
    }

    public void save(String name, String idCard, String phone) {
        post(patient("smarthos.user.commpat.save", null, name, idCard, phone));
    }

    public void update(String id, String name, String idCard, String phone) {
        post(patient("smarthos.user.commpat.update", id, name, idCard, phone));
    }

    private static CardSaveReq patient(String service, String id, String name, String idCard, String phone) {
        CardSaveReq pat = new CardSaveReq();
        pat.service = service;
        pat.id = id;
        pat.commpatName = name;
        pat.commpatIdcard = idCard;
        pat.commpatMobile = phone;
        return pat;
    }

    private void post(Object body) {
        req = body;
        setRequest(req);
        request();
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).save(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<IllPatRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<IllPatRes>> response) {
                        return response.body().obj;
                    }
                });
    }

    interface Api {
        @POST("./")
        Call<MBaseResultObject<IllPatRes>> save(@HeaderMap Map<String, String> headers, @Body Object req);
    }
}
