/*
 * Asks the server to pay a delivery order and gets back the string that the payment provider's app
 * takes. request writes all seven parameters into the body that initRequest created, then starts
 * the base request. send posts the body, and the callback takes pay_str from the answer's obj and
 * reports it under 7071. Req describes the body, and PayRes describes the part of the answer read
 * here.
 */
package mroom.net.manager.express;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Pays a delivery order (orderId) sent to an address, by a way of delivery or in the parcel of
 * another order (packageId), with a coupon and points (one point a cent); the context gets 7071
 * with what the payment provider's app takes (pay_str).
 */
public class ExpressPayRequest extends BaseRequest {
    /**
     * Created in initRequest and reused, so each request call overwrites every field the previous
     * call set.
     */
    private Req req;

    public ExpressPayRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new Req();
        req.service = "smarthos.express.order.pay";
        setRequest(req);
    }

    public void request(String orderId, String addressId, String deliveryName, String packageId,
                        String payProvider, String couponId, int integral) {
        req.orderId = orderId;
        req.addressId = addressId;
        req.deliveryName = deliveryName;
        req.packageId = packageId;
        req.payProvider = payProvider;
        req.couponId = couponId;
        req.integral = integral;
        // The fields are set before request() so that the body sent carries these values.
        request();
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).pay(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<PayRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<PayRes>> response) {
                        // Only pay_str from the answer's obj is passed on.
                        return response.body().obj.pay_str;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return 7071;
                    }
                });
    }

    /**
     * The body: the service name from MBaseReq plus the payment choices.
     */
    static class Req extends MBaseReq {
        String orderId;
        String addressId;
        String deliveryName;
        String packageId;
        String payProvider;
        String couponId;
        /**
         * Points to spend; for example, 150 points stand for 150 cents.
         */
        int integral;
    }

    static class PayRes {
        /**
         * The only part of the answer this request reads.
         */
        String pay_str;
    }

    interface Api {
        @POST("./")
        Call<MBaseResultObject<PayRes>> pay(@HeaderMap Map<String, String> headers, @Body Req req);
    }
}
