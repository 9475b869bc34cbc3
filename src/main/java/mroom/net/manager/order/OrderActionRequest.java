/*
 * Cancels a booking through OrderApi. initRequest creates the cancel body and setTodayRegistration
 * sets its today flag. request fills in the five identifiers before it starts the base request.
 * send posts the body through OrderApi.cancel and, on success, reports the answer's obj.
 */
package mroom.net.manager.order;

import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.req.order.OrderCancelReq;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Cancels a booking (request with its hospital, card, order, pick-up code and visit date); the
 * context gets 2328 on success, or 2329 with the server's message.
 */
public class OrderActionRequest extends BaseRequest {
    private OrderCancelReq req;
    /**
     * Kept on this object only. setDdid does not touch the body, which takes its order id from
     * request.
     */
    private String ddid;

    public OrderActionRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new OrderCancelReq();
        req.service = "smarthos.yygh.order.cancel";
        setRequest(req);
    }

    public void setTodayRegistration(boolean today) {
        // Call this before request so the flag goes out with the body.
        req.today = today;
    }

    public void setDdid(String ddid) {
        this.ddid = ddid;
    }

    public void request(String yyid, String jzkh, String ddid, String qhmm, String hyrq) {
        req.yyid = yyid;
        req.jzkh = jzkh;
        req.ddid = ddid;
        req.qhmm = qhmm;
        req.hyrq = hyrq;
        // The body is filled in first, so send posts these values.
        request();
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(OrderApi.class).cancel(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<Object>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<Object>> response) {
                        // The answer's obj is passed on untyped, as an Object.
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return 2328;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        // Every failure maps to 2329, whatever code the server gives.
                        return 2329;
                    }
                });
    }
}
