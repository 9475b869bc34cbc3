/*
 * One request object carries both calls. requestList and save set service on the shared AdviceReq
 * and then send it, and send picks what to hand back by that service. For a save, the body's obj
 * goes out under WHAT_SAVED. For a list, the body's list goes out under the code passed in,
 * unchanged.
 */
package dranodor.net.advice;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.advice.AdviceReq;
import dranodor.net.res.advice.AdviceListRes;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The user's advice: requestList gives the context 300 with the List of AdviceDetails, each with
 * its answers; save gives it WHAT_SAVED with the saved advice.
 */
public class AdviceRequest extends BaseRequest {
    public static final int WHAT_SAVED = 303;
    private AdviceReq req;

    public AdviceRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new AdviceReq();
        setRequest(req);
    }

    public void requestList() {
        req.service = "smarthos.user.advice.list";
        request();
    }

    /**
     * dictValue and content stay in req after a save, so a later requestList sends them too.
     */
    public void save(String dictValue, String content) {
        req.service = "smarthos.user.advice.save";
        req.dictValue = dictValue;
        req.content = content;
        request();
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // Read once before the call, so the callback keeps its mode even if service changes while
        // the call is out.
        final boolean saving = "smarthos.user.advice.save".equals(req.service);
        retrofit.create(AdviceApi.class).advice(getHeaders(), req).enqueue(new ResponseCallback<MBaseResultObject<AdviceListRes.AdviceDetails>>(this, req) {
            @Override
            public Object getData(Response<MBaseResultObject<AdviceListRes.AdviceDetails>> response) {
                return saving ? response.body().obj : response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                return saving ? WHAT_SAVED : code;
            }
        });
    }
}
