/*
 * Builds a body carrying only the logout service name and posts it through AccountApi.logout. No
 * caller data is set, and the reply clears the stored token.
 */
package maccount.net.manager.user;

import com.retrofits.net.common.RequestContext;

import maccount.net.request.account.AccountApi;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.HttpSession;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Logs out: the server forgets the token, and so does HttpSession. The context gets 30012 on
 * success, 30013 on failure.
 */
public class NetHelper extends BaseRequest {
    /**
     * A plain MBaseReq, since logout needs nothing beyond the service name and the headers.
     */
    private MBaseReq req;

    public NetHelper(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.user.pat.logout";
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(AccountApi.class).logout(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<Object>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<Object>> response) {
                        // Clears the stored token and returns null, so the success code carries no
                        // payload.
                        HttpSession.setToken(null);
                        return null;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return 30012;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        // Both overrides ignore their arguments: every reply maps to one of two
                        // fixed codes.
                        return 30013;
                    }
                });
    }
}
