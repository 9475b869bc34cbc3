package maccount.net.request.account;

import com.retrofits.net.common.RequestContext;

import maccount.net.req.account.PwdResetReq;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sets a new password for a mobile number with a sent verification code; the context gets 300 on
 * success, the server's code and message otherwise.
 */
public class PwdResetRequest extends BaseRequest {
    private PwdResetReq req;

    public PwdResetRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new PwdResetReq();
        req.service = "smarthos.user.pat.password.reset";
        setRequest(req);
    }

    /** password: as EncryptUtil.encrypt gives it. */
    public void setReset(String phone, String password, String code, String codeId) {
        req.patMobile = phone;
        req.patPassword = password;
        req.verifyCode = code;
        req.verifyCodeId = codeId;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(AccountApi.class).resetPassword(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<Object>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<Object>> response) {
                        return "";
                    }
                });
    }
}
