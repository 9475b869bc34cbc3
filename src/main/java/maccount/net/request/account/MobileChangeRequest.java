package maccount.net.request.account;

import com.retrofits.net.common.RequestContext;

import maccount.net.req.account.MobileChangeReq;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Moves the logged-in account to a new mobile number, with the code sent to the old one; the
 * context gets 300 on success, the server's code and message otherwise.
 */
public class MobileChangeRequest extends BaseRequest {
    private MobileChangeReq req;

    public MobileChangeRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MobileChangeReq();
        req.service = "smarthos.user.pat.mobile.change";
        setRequest(req);
    }

    public void setChange(String newPhone, String code, String codeId) {
        req.newMobile = newPhone;
        req.verifyCode = code;
        req.verifyCodeId = codeId;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(AccountApi.class).changeMobile(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<Object>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<Object>> response) {
                        return "";
                    }
                });
    }
}
