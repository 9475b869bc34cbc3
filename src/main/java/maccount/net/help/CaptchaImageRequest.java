/*
 * Requests a captcha image for a patient mobile number and unwraps the reply to its CodeImageRes
 * payload. initRequest creates and registers the body, requestCodeImage fills in its service name
 * and mobile, and send posts it through HelpService.getCodeImage with the base headers.
 */
package maccount.net.help;

import maccount.net.req.help.CodeImageReq;
import maccount.net.res.help.CodeImageRes;

import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RequestContext;
import modulebase.net.base.BaseRequest;
import modulebase.net.api.ResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CaptchaImageRequest extends BaseRequest {
    private CodeImageReq request;

    public CaptchaImageRequest(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request=new CodeImageReq();
        setRequest(request);
    }
    /**
     * Writes into the body made by initRequest, so that hook must have run first.
     */
    public void requestCodeImage(String patMobile){
        request.service = "smarthos.captcha.pat.code.new.register";
        request.patMobile = patMobile;
    }
    @Override
    protected void send(Retrofit retrofit, String tag) {
        retrofit.create(HelpService.class).getCodeImage(getHeaders(),request)
                .enqueue(new ResponseCallback<MBaseResultObject<CodeImageRes>>(this,request,tag) {
                    @Override
                    public Object getData(Response<MBaseResultObject<CodeImageRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Ignores the incoming code, so the base method always receives 8002 for
                        // this request.
                        return super.getSuccessCode(8002);
                    }
                });
    }
}
