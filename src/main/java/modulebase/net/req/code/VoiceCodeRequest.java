package modulebase.net.req.code;

import com.retrofits.net.common.RequestContext;

import modulebase.net.api.CommonApi;
import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Has the server read a verification code out to a mobile number by a call. The context gets 300
 * with the code's id (the one it is checked under, as a text message code), or the server's
 * code and message.
 */
public class VoiceCodeRequest extends BaseRequest {
    private VoiceCodeReq req;

    public VoiceCodeRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new VoiceCodeReq();
        req.service = "smarthos.captcha.pat.voice.send";
        setRequest(req);
    }

    /** type: what the code is for (11 registration, 12 login). */
    public void setCode(String phone, int type) {
        req.patMobile = phone;
        req.type = type;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CommonApi.class).voiceCode(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<String>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }
                });
    }

    public static class VoiceCodeReq extends MBaseReq {
        public String patMobile;
        public int type;
    }
}
