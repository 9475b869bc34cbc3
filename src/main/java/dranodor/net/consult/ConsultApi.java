/*
 * Declares the Retrofit endpoints behind the consult, symptom and order requests in this package.
 * Every method posts to the same relative path "./" against the client's base URL and sends
 * caller-supplied headers, so the server tells the calls apart only by the body. Each request
 * class puts its own service name in that body. Each method returns an unstarted Call, which the
 * request classes enqueue themselves.
 */
package dranodor.net.consult;

import java.util.Map;

import dranodor.net.req.aiConsult.ConsultContinueReq;
import dranodor.net.req.aiConsult.ConsultStartReq;
import dranodor.net.req.aiConsult.SearchSymptomReq;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.res.aiConsult.AiConsultDesRes;
import dranodor.net.res.aiConsult.AiConsultListRes;
import dranodor.net.res.aiConsult.AiSaveOrderRes;
import dranodor.net.res.aiConsult.CommonSymptomRes;
import dranodor.net.res.aiConsult.ConsultStartRes;
import dranodor.net.res.aiConsult.SearchSymptomRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Request types are shared. startConsult and saveOrder both take ConsultStartReq, and
 * getSymptomGroup and getOrderIntro both take ServiceCountReq, so only the body's service field
 * picks the operation.
 */
public interface ConsultApi {

    //搜索症状词
    @POST("./")
    Call<SearchSymptomRes> querySymptom(@HeaderMap Map<String, String> headers, @Body SearchSymptomReq req);

    //常见症状词组
    @POST("./")
    Call<CommonSymptomRes> getSymptomGroup(@HeaderMap Map<String, String> headers, @Body ServiceCountReq req);

    //开始问诊
    @POST("./")
    Call<ConsultStartRes> startConsult(@HeaderMap Map<String, String> headers, @Body ConsultStartReq req);

    //继续问诊
    @POST("./")
    Call<ConsultStartRes> continueConsult(@HeaderMap Map<String, String> headers, @Body ConsultContinueReq req);

    //保存为订单
    @POST("./")
    Call<AiSaveOrderRes> saveOrder(@HeaderMap Map<String, String> headers, @Body ConsultStartReq req);

    //订单列表
    @POST("./")
    Call<AiConsultListRes> getOrderList(@HeaderMap Map<String, String> headers, @Body GetOrderListReq req);

    //订单说明
    @POST("./")
    Call<AiConsultDesRes> getOrderIntro(@HeaderMap Map<String, String> headers, @Body ServiceCountReq req);


}
