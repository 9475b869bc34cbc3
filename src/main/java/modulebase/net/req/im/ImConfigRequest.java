/*
 * Builds a request body for service smarthos.im.user.sig in initRequest, takes the user id through
 * setUserId, and posts the body in send. The answer's obj is handed on as the result after its app
 * id is stored. setUserId writes into the body that initRequest made, so it only works once that
 * body exists.
 */
package modulebase.net.req.im;

import com.retrofits.net.common.RequestContext;

import modulebase.config.ImConfig;
import modulebase.net.api.CommonApi;
import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.im.GetImConfigRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches the IM signature of a user and the IM app it is for (kept in ImConfig); the context
 * gets 4022 with a GetImConfigRes.
 */
public class ImConfigRequest extends BaseRequest {
    private ImConfigReq req;

    public ImConfigRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new ImConfigReq();
        req.service = "smarthos.im.user.sig";
        setRequest(req);
    }

    public void setUserId(String userId) {
        req.userId = userId;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CommonApi.class).imConfig(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<GetImConfigRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<GetImConfigRes>> response) {
                        GetImConfigRes res = response.body().obj;
                        // Stored here, while the answer is read, so ImConfig keeps the id of the
                        // app the signature belongs to.
                        ImConfig.setSdkAppId(res.sdkAppId);
                        return res;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Returns 4022 whatever code it is given, which is the code the context
                        // tells this answer by.
                        return 4022;
                    }
                });
    }
}
