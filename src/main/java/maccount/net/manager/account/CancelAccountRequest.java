/*
 * Builds the deactivation body once in initRequest and lets the caller fill in the account id.
 * send posts it through AccountApi.cancelAccount with a callback whose success and failure codes
 * are fixed.
 */
package maccount.net.manager.account;

import com.retrofits.net.common.RequestContext;

import maccount.net.req.account.CancelAccountReq;
import maccount.net.request.account.AccountApi;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Cancels the logged-in user's account; the context gets 5011 when it is gone, 5016 with the
 * server's message when not.
 */
public class CancelAccountRequest extends BaseRequest {
    private CancelAccountReq req;

    public CancelAccountRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new CancelAccountReq();
        // Every AccountApi method posts to the same path, so this service name alone selects
        // deactivation.
        req.service = "smarthos.user.pat.deactivation";
        setRequest(req);
    }

    /**
     * Only stores the id in req and sends nothing, so the request still has to be started
     * afterwards. It needs req to exist, so initRequest must have run first.
     */
    public void requestCancel(String patId) {
        req.patId = patId;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(AccountApi.class).cancelAccount(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<Object>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<Object>> response) {
                        // The reply's obj is never read; an empty string is handed on as the data.
                        return "";
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return 5011;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        // Both code overrides ignore their arguments, so every server code
                        // collapses into one of the two values, with msg the only detail on
                        // failure.
                        return 5016;
                    }
                });
    }
}
