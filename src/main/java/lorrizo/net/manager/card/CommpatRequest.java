package lorrizo.net.manager.card;

import com.retrofits.net.common.RequestContext;

import java.util.List;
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
 * Binds a hospital card to a patient (bind), unbinds one or makes it the default, adds a patient
 * (save), changes one (update, updateInfo: the fields given, others null) or verifies its real
 * name (verify, saveRealName); the context gets 300 with the patient as saved.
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
        post(card("smarthos.user.commpat.record.bind", hosId, patId, kh));
    }

    public void unbind(String patId, String kh) {
        post(card("smarthos.user.commpat.record.unbind", null, patId, kh));
    }

    public void setDefault(String patId, String kh) {
        post(card("smarthos.user.commpat.record.default", null, patId, kh));
    }

    private static CardBindReq card(String service, String hosId, String patId, String kh) {
        CardBindReq bind = new CardBindReq();
        bind.service = service;
        bind.hosId = hosId;
        bind.patId = patId;
        bind.compatRecord = kh;
        return bind;
    }

    public void save(String name, String idCard, String phone) {
        post(patient("smarthos.user.commpat.save", null, name, idCard, phone));
    }

    public void update(String id, String name, String idCard, String phone) {
        post(patient("smarthos.user.commpat.update", id, name, idCard, phone));
    }

    /** The relationship, or the area (its code and name), of the patient of id. */
    public void updateInfo(String id, String relationship, String areaCode, String areaName) {
        CardSaveReq pat = patient("smarthos.user.commpat.update", id, null, null, null);
        pat.relationship = relationship;
        pat.areaCode = areaCode;
        pat.areaName = areaName;
        post(pat);
    }

    /** Verifies the patient of id by its name and id card number. */
    public void verify(String id, String name, String idCard) {
        post(patient("smarthos.user.commpat.realname.verify", id, name, idCard, null));
    }

    /** Verifies the patient of id by a certificate (type, number), name, sex and pictures. */
    public void saveRealName(String id, String certificateType, String name, String number, String sex, List<String> imageIds) {
        CardSaveReq pat = patient("smarthos.user.commpat.realname.save", id, name, number, null);
        pat.certificateType = certificateType;
        pat.sex = sex;
        pat.imageIds = imageIds;
        post(pat);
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
