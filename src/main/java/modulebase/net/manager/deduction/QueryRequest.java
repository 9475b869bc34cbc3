package modulebase.net.manager.deduction;

import com.retrofits.net.common.RequestContext;

import modulebase.net.api.CommonApi;
import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.deduction.DeductionRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks what the logged-in user can take off a payment (coupons and points); the context gets
 * 1000 with the DeductionRes, or 1001 on failure.
 */
public class QueryRequest extends BaseRequest {
    private MBaseReq req;

    public QueryRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.user.deduction.query";
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CommonApi.class).deduction(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<DeductionRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<DeductionRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return 1000;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        return 1001;
                    }
                });
    }
}
