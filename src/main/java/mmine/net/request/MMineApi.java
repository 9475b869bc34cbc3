package mmine.net.request;

import java.util.Map;

import mmine.net.res.discount.DiscountRes;
import mmine.net.res.integral.IntegralRecordRes;
import mmine.net.res.pay.PayRecordRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The login user's points records, payment records and coupons. All post to the base URL; the
 * body's service picks the operation.
 */
public interface MMineApi {

    //积分明细
    @POST("./")
    Call<MBaseResultObject<IntegralRecordRes>> integralRecords(@HeaderMap Map<String, String> headers, @Body MBaseReq req);

    //缴费记录
    @POST("./")
    Call<MBaseResultObject<PayRecordRes>> payRecords(@HeaderMap Map<String, String> headers, @Body MBaseReq req);

    //优惠券
    @POST("./")
    Call<MBaseResultObject<DiscountRes>> discounts(@HeaderMap Map<String, String> headers, @Body DiscountListRequest.DiscountListReq req);
}
