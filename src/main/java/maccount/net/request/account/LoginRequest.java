package maccount.net.request.account;

import com.retrofits.net.common.RequestContext;

import maccount.net.req.account.LoginReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.HttpSession;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Logs in by password or by verification code. On success the token of the answer goes to
 * HttpSession and the context gets 300 with the UserPatDTO; on failure it gets the server's code
 * (506 unregistered phone, 501 wrong password) and message.
 */
public class LoginRequest extends BaseRequest {
    private LoginReq req;

    public LoginRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new LoginReq();
        setRequest(req);
    }

    public void setPasswordLogin(String phone, String password, String cid) {
        initRequest();
        req.service = "smarthos.user.pat.login";
        req.patMobile = phone;
        req.patPassword = password;
        req.clientId = cid;
    }

    public void setCodeLogin(String phone, String cid, String code, String codeId) {
        initRequest();
        req.service = "smarthos.user.pat.code.login";
        req.patMobile = phone;
        req.clientId = cid;
        req.verifyCode = code;
        req.verifyCodeId = codeId;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(AccountApi.class).login(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<UserPatDTO>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<UserPatDTO>> response) {
                        UserPatDTO user = response.body().obj;
                        HttpSession.setToken(user.token);
                        return user;
                    }
                });
    }
}
