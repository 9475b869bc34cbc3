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
 * Binds a hospital card to a patient (bind) or adds a patient (save); the context gets 300 with
 * the patient as saved.
 */
public class CardBindRequest extends BaseRequest {
    private Object req;

    public CardBindRequest(RequestContext context) {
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
        req = bind;
        setRequest(req);
        request();
    }

    public void save(String name, String idCard, String phone) {
        CardSaveReq save = new CardSaveReq();
        save.service = "smarthos.user.commpat.save";
        save.commpatName = name;
        save.commpatIdcard = idCard;
        save.commpatMobile = phone;
        req = save;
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
