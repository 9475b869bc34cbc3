/*
 * Unlike the other requests here, the body is not built in initRequest. request takes it from the
 * caller, stamps the service and registers it; send then posts it through AccountApi.register. On
 * success the new session token is stored before the user is handed on.
 */
package maccount.net.manager.account;

import com.retrofits.net.common.RequestContext;

import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.request.account.AccountApi;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.HttpSession;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registers a user and logs them in: on success the token of the answer goes to HttpSession and
 * the context gets 300 with the UserPatDTO; on any failure 301 with the server's message.
 */
public class RegisterPresenter extends BaseRequest {
    private MAccountRegisterReq req;

    public RegisterPresenter(RequestContext context) {
        super(context);
    }

    /**
     * Does nothing, so req stays null until request(...) runs; that call must come before sending.
     */
    @Override
    protected void initRequest() {
    }

    public void request(MAccountRegisterReq registerReq) {
        req = registerReq;
        // Writes the service name into the caller's own object, so the passed MAccountRegisterReq
        // is changed.
        req.service = "smarthos.user.pat.register";
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(AccountApi.class).register(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<UserPatDTO>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<UserPatDTO>> response) {
                        UserPatDTO user = response.body().obj;
                        // The token is stored before getData returns, so the session already holds
                        // it when the user is handed on.
                        HttpSession.setToken(user.token);
                        return user;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        // Ignores code and msg, so all failures arrive under one value and only
                        // the message tells them apart.
                        return 301;
                    }
                });
    }
}
