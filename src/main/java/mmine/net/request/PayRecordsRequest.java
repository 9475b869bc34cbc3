/*
 * Sends a bare MBaseReq whose only field set here is the service name, through MMineApi.payRecords
 * with the base request's headers. The callback unwraps the parsed MBaseResultObject to its list,
 * which MMinePayRecordActivity's adapter receives through RecordListActivity.
 */
package mmine.net.request;

import com.retrofits.net.common.RequestContext;

import mmine.net.res.pay.PayRecordRes;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the login user's payments and refunds, newest first. The context gets 300 with the
 * list, or the server's code and message.
 */
public class PayRecordsRequest extends BaseRequest {
    private MBaseReq req;

    public PayRecordsRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        // Apart from this service name and the API method, the request matches
        // IntegralRecordsRequest.
        req.service = "smarthos.user.pay.record.list";
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(MMineApi.class).payRecords(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<PayRecordRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<PayRecordRes>> response) {
                        return response.body().list;
                    }
                });
    }
}
