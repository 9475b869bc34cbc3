/*
 * Sends a bare base request body for the agreement service and hands on only the user agreement's
 * name from the answer. initRequest makes the body without a service, so setAgreementParams has to
 * be called before the request goes out.
 */
package modulebase.net.request.protocol;

import com.retrofits.net.common.RequestContext;

import modulebase.net.api.CommonApi;
import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.check.CheckPrivateUrlRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the name of the user agreement; the context gets 6200 with the name (a String).
 */
public class ProtocolRequest extends BaseRequest {
    private MBaseReq req;

    public ProtocolRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        setRequest(req);
    }

    public void setAgreementParams() {
        req.service = "smarthos.system.agreement.url";
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CommonApi.class).privateUrl(getHeaders(), req)
                .enqueue(new ResponseCallback<CheckPrivateUrlRes>(this, req) {
                    @Override
                    public Object getData(Response<CheckPrivateUrlRes> response) {
                        // Of the user agreement, privacy policy, disclaimer and login reminders in
                        // the answer, only the user agreement's name is passed on.
                        return response.body().obj.userAgreementInfo.name;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Always 6200, the code the context tells this answer by.
                        return 6200;
                    }
                });
    }
}
