/*
 * The points-record list needs no parameter beyond the service name, so the plain MBaseReq built
 * in initRequest is the whole body. send posts it with the base request's headers through
 * MMineApi.integralRecords, and the callback passes on only the body's list, which
 * RecordListActivity puts into its adapter.
 */
package mmine.net.request;

import com.retrofits.net.common.RequestContext;

import mmine.net.res.integral.IntegralRecordRes;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the login user's points records, newest first. The context gets 300 with the list, or
 * the server's code and message.
 */
public class IntegralRecordsRequest extends BaseRequest {
    private MBaseReq req;

    public IntegralRecordsRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        // This service name is all that tells this body apart from the one PayRecordsRequest
        // sends, as both use a bare MBaseReq.
        req.service = "smarthos.user.integral.record.list";
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(MMineApi.class).integralRecords(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<IntegralRecordRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<IntegralRecordRes>> response) {
                        return response.body().list;
                    }
                });
    }
}
