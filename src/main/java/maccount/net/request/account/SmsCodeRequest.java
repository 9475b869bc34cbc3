package maccount.net.request.account;

import com.retrofits.net.common.RequestContext;

import maccount.net.req.account.SmsCodeReq;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Has the server send a verification code to a mobile number. On success the context gets 8005
 * with the id of the sent code (the cid the code is checked under); on failure the server's code
 * and message.
 */
public class SmsCodeRequest extends BaseRequest {
    private SmsCodeReq req;

    public SmsCodeRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new SmsCodeReq();
        req.service = "smarthos.captcha.pat.sms.send";
        setRequest(req);
    }

    /** codeType: "login", "register", "password" or "mobile". */
    public void setCode(String phone, String codeType) {
        req.patMobile = phone;
        req.codeType = codeType;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(AccountApi.class).sendCode(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<String>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return 8005;
                    }
                });
    }
}
