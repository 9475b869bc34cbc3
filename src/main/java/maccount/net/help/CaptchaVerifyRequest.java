/*
 * Submits a patient's answer to a graphical captcha and unwraps the reply to its
 * VarifyCodeImageRes payload. initRequest creates and registers the body, submitCodeCheck fills in
 * the service name, mobile, business id and answer, and send posts it through
 * HelpService.verifyCodeImage with the base headers.
 */
package maccount.net.help;

import maccount.net.req.help.VarifyCodeImageReq;
import maccount.net.res.help.VarifyCodeImageRes;

import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RequestContext;
import modulebase.net.base.BaseRequest;
import modulebase.net.api.ResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CaptchaVerifyRequest extends BaseRequest {
    private VarifyCodeImageReq request;

    public CaptchaVerifyRequest(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request =new VarifyCodeImageReq();
        setRequest(request);
    }
    /**
     * All three arguments are stored as given, without checks, into the body that initRequest must
     * already have created.
     */
    public void submitCodeCheck(String patMobile, String businessId, String calculationResult){
        request.service = "smarthos.captcha.pat.graphical.code.check";
        request.patMobile =patMobile;
        request.businessId =businessId;
        request.calculationResult =calculationResult;
    }


    @Override
    protected void send(Retrofit retrofit, String tag) {
        retrofit.create(HelpService.class).verifyCodeImage(getHeaders(),request)
                .enqueue(new ResponseCallback<MBaseResultObject<VarifyCodeImageRes>>(this,request,tag) {
                    @Override
                    public Object getData(Response<MBaseResultObject<VarifyCodeImageRes>> response) {
                       return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Whatever code the server sends, the base method receives 8003 on success
                        // and 8004 on failure, and the failure message is passed through
                        // unchanged.
                        return super.getSuccessCode(8003);
                    }

                    @Override
                   public int getFailedCode(int code, String msg){
                        return super.getFailedCode(8004, msg);
                    }
                });
    }
}
