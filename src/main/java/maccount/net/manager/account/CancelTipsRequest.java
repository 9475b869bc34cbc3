/*
 * Shares CancelAccountReq with the cancel request but names the tips service. initRequest builds
 * the body, requestTips fills in the account id, and send posts it through AccountApi.cancelTips.
 */
package maccount.net.manager.account;

import com.retrofits.net.common.RequestContext;

import maccount.net.req.account.CancelAccountReq;
import maccount.net.request.account.AccountApi;
import maccount.net.res.user.CancelAccountTipsRes;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads what the user is told before cancelling the account; the context gets 300 with a
 * CancelAccountTipsRes.
 */
public class CancelTipsRequest extends BaseRequest {
    private CancelAccountReq req;

    public CancelTipsRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new CancelAccountReq();
        req.service = "smarthos.user.pat.deactivation.tips";
        setRequest(req);
    }

    public void requestTips(String patId) {
        // Only sets the id on the body built by initRequest; the request still has to be started
        // by the caller.
        req.patId = patId;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(AccountApi.class).cancelTips(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<CancelAccountTipsRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<CancelAccountTipsRes>> response) {
                        // Only the obj of the reply is handed on, without its wrapper. No success
                        // or failure code is overridden, so the callback's own codes apply.
                        return response.body().obj;
                    }
                });
    }
}
