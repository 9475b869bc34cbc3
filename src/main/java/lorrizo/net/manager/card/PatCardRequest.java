package lorrizo.net.manager.card;

import com.retrofits.net.common.RequestContext;

import java.util.List;

import lorrizo.net.manager.pat.PatCardListRequest;
import lorrizo.net.req.card.CardRecordReq;
import lorrizo.net.res.hos.YyghHzxx;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Queries the hospital cards of patients (setPat / setPats, then request(type)): the context gets
 * 706 with the List of YyghHzxx and the type as its last argument, or 708 on failure.
 * requestPats lists the patients themselves, as PatCardListRequest does.
 */
public class PatCardRequest extends BaseRequest {
    private CardRecordReq req;
    private String type;

    public PatCardRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new CardRecordReq();
        req.service = "smarthos.user.commpat.hos.record.list";
        setRequest(req);
    }

    public void requestPats(String hosId) {
        new PatCardListRequest(getRequestContext()).request(hosId);
    }

    /**
     * The cards of one patient (its patId).
     */
    public void setPat(String hosId, String patId) {
        req.hosId = hosId;
        req.patIds.clear();
        req.patIds.add(patId);
    }

    /**
     * The cards of the patients pats.
     */
    public void setPats(String hosId, List<IllPatRes> pats) {
        req.hosId = hosId;
        req.patIds.clear();
        for (IllPatRes pat : pats) {
            if (pat.patId != null) {
                req.patIds.add(pat.patId);
            }
        }
    }

    public void request(String type) {
        this.type = type;
        request();
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CardApi.class).cards(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<YyghHzxx>>(this, req, type) {
                    @Override
                    public Object getData(Response<MBaseResultObject<YyghHzxx>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return 706;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        return 708;
                    }
                });
    }
}
