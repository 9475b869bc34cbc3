package dranodor.net.advice;

import java.util.Map;

import dranodor.net.req.advice.AdviceReq;
import dranodor.net.res.advice.AdviceListRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The user's advice. All post to the base URL; the body's service picks the operation.
 */
public interface AdviceApi {

    //我的意见建议（列表或提交）
    @POST("./")
    Call<MBaseResultObject<AdviceListRes.AdviceDetails>> advice(@HeaderMap Map<String, String> headers, @Body AdviceReq req);
}
