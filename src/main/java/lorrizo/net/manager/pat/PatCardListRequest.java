/*
 * Lists the user's patients for one hospital. request(hosId) stores the hospital id on the one
 * MBaseReq built in initRequest and sends it. The callback returns the response list, and it
 * reports fixed codes together with the hospital id.
 */
package lorrizo.net.manager.pat;

import com.retrofits.net.common.RequestContext;

import lorrizo.net.manager.card.CardApi;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lists the user's patients with their cards at a hospital; the context gets 702 with the
 * List of IllPatRes and the hospital id as its last argument, or 703 on failure.
 */
public class PatCardListRequest extends BaseRequest {
    private MBaseReq req;

    public PatCardListRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.user.commpat.list";
        setRequest(req);
    }

    /**
     * Each call overwrites the hospital id on the shared request, so only the latest one is sent.
     */
    public void request(String hosId) {
        req.hosId = hosId;
        request();
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CardApi.class).pats(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<IllPatRes>>(this, req, req.hosId) {
                    @Override
                    public Object getData(Response<MBaseResultObject<IllPatRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The code is fixed at 702 whatever the server returns, so a context can
                        // tell these lists apart from other results; for example, PatCardRequest
                        // reports cards as 706.
                        return 702;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        // Every failure is reported as 703, whatever code or message caused it.
                        return 703;
                    }
                });
    }
}
