/*
 * Builds one coupon-list body when the base request initializes, lets the caller narrow it by
 * status, and posts it through MMineApi.discounts with the base request's headers. setCouponStatus
 * writes into the body initRequest made, so it needs initRequest to have run first.
 */
package mmine.net.request;

import com.retrofits.net.common.RequestContext;

import mmine.net.res.discount.DiscountRes;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the login user's coupons, or only those of one couponStatus (0: can be used). The context
 * gets 300 with the list, or the server's code and message.
 */
public class DiscountListRequest extends BaseRequest {
    private DiscountListReq req;

    public DiscountListRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new DiscountListReq();
        req.service = "smarthos.user.coupon.list";
        setRequest(req);
    }

    public void setCouponStatus(String couponStatus) {
        // A null status leaves the field unset; DiscountPage passes null to browse and "0" when
        // picking.
        req.couponStatus = couponStatus;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(MMineApi.class).discounts(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<DiscountRes>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<DiscountRes>> response) {
                        // Only the list inside the parsed body goes on to the context; the
                        // wrapper's other fields are dropped here.
                        return response.body().list;
                    }
                });
    }

    /**
     * The body type for discounts: the common request fields plus couponStatus.
     */
    public static class DiscountListReq extends MBaseReq {
        public String couponStatus;
    }
}
