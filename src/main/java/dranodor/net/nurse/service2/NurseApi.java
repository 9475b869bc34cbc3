package dranodor.net.nurse.service2;

import java.util.Map;

import dranodor.net.req.nurse2.AddJudgeReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.req.nurse2.ApplyRefundReq;
import dranodor.net.req.nurse2.GetOrderDetailsReq;
import dranodor.net.req.nurse2.GetRefundTipsReq;
import dranodor.net.req.nurse2.GetRewardListReq;
import dranodor.net.req.nurse2.RequirementToOrderReq;
import dranodor.net.req.nurse2.SignValuationPersonReq;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse2.ApplyRefundRes;
import dranodor.net.res.nurse2.GetAllPatientListRes;
import dranodor.net.res.nurse2.GetInstitutionRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.net.res.nurse2.GetOrderDetailsRes2;
import dranodor.net.res.nurse2.GetOrderDetailsRes2_2;
import dranodor.net.res.nurse2.GetRebackTipsRes;
import dranodor.net.res.nurse2.GetRefundTipsRes;
import dranodor.net.res.nurse2.GetRequirementCountRes;
import dranodor.net.res.nurse2.GetRequirementCouponListRes;
import dranodor.net.res.nurse2.GetRequirementListRes;
import dranodor.net.res.nurse2.GetRewardListRes;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;
import dranodor.net.res.nurse2.GroupListRes;
import dranodor.net.res.nurse2.GroupTimeRes;
import dranodor.net.res.nurse2.JudgeTagsRes2;
import dranodor.net.res.nurse2.SignValuationPRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 请求接口
 */

public interface NurseApi {

    /**
     * 新增评价
     */
    @POST("./")
    Call<DiseaseRes> addJudge(@HeaderMap Map<String, String> headers, @Body AddJudgeReq request);

    /**
     * 新增/编辑/删除需求
     */
    @POST("./")
    Call<DiseaseRes> addRequirement(@HeaderMap Map<String, String> headers, @Body AddRequirementReq request);

    /**
     * 获取退款提示
     */
    @POST("./")
    Call<GetRefundTipsRes> getRefundTips(@HeaderMap Map<String, String> headers, @Body GetRefundTipsReq request);

    /**
     * 获取奖励列表
     */
    @POST("./")
    Call<GetRewardListRes> getRewardList(@HeaderMap Map<String, String> headers, @Body GetRewardListReq request);

    /**
     * 申请退款
     */
    @POST("./")
    Call<ApplyRefundRes> applyRefund(@HeaderMap Map<String, String> headers, @Body ApplyRefundReq request);

    /**
     * 获取需求订单详情
     */
    @POST("./")
    Call<GetOrderDetailsRes2> getOrderDetails(@HeaderMap Map<String, String> headers, @Body GetOrderDetailsReq request);

    /**
     * 需求转订单
     */
    @POST("./")
    Call<DiseaseRes> requirementToOrder(@HeaderMap Map<String, String> headers, @Body RequirementToOrderReq request);

    /**
     * 签收
     */
    @POST("./")
    Call<SignValuationPRes> signValuationPerson(@HeaderMap Map<String, String> headers, @Body SignValuationPersonReq request);

    /**
     * 获取评价标签
     */
    @POST("./")
    Call<JudgeTagsRes2> getJudgeTags(@HeaderMap Map<String, String> headers, @Body AddRequirementReq request);

    /**
     * 获取拼团时间
     */
    @POST("./")
    Call<GroupTimeRes> getGroupTime(@HeaderMap Map<String, String> headers, @Body ApplyRefundReq request);

    /**
     * 获取需求关联订单详情信息
     */
    @POST("./")
    Call<GetOrderDetailsRes2_2> getOrderDetailsV2(@HeaderMap Map<String, String> headers, @Body GetOrderDetailsReq request);

    /**
     * 获取需求退款信息
     */
    @POST("./")
    Call<GetRebackTipsRes> getRebackTips(@HeaderMap Map<String, String> headers, @Body AddRequirementReq request);

    /**
     * 获取拼团列表
     */
    @POST("./")
    Call<GroupListRes> getGroupList(@HeaderMap Map<String, String> headers, @Body ApplyRefundReq request);

    /**
     * 获取需求相关可用券信息
     */
    @POST("./")
    Call<GetRequirementCouponListRes> getRequirementCouponList(@HeaderMap Map<String, String> headers, @Body AddRequirementReq request);

    /**
     * 获取需求数量
     */
    @POST("./")
    Call<GetRequirementCountRes> getRequirementCount(@HeaderMap Map<String, String> headers, @Body AddRequirementReq request);

    /**
     * 获取需求列表
     */
    @POST("./")
    Call<GetRequirementListRes> getRequirementList(@HeaderMap Map<String, String> headers, @Body AddRequirementReq request);

    /**
     * 获取订单列表
     */
    @POST("./")
    Call<GetNurseOrderListRes> getNurseOrderList(@HeaderMap Map<String, String> headers, @Body AddRequirementReq request);

    /**
     * 获取团体需求单
     */
    @POST("./")
    Call<GetTeamRequirementListRes> getTeamRequirementList(@HeaderMap Map<String, String> headers, @Body AddRequirementReq request);

    /**
     * 获取各驿站的就诊人
     */
    @POST("./")
    Call<GetAllPatientListRes> getAllPatientList(@HeaderMap Map<String, String> headers, @Body AddRequirementReq request);

    /**
     * 获取驿站列表
     */
    @POST("./")
    Call<GetInstitutionRes> getInstitutionList(@HeaderMap Map<String, String> headers, @Body AddRequirementReq request);

}
