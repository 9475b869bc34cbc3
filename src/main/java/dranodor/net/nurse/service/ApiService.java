package dranodor.net.nurse.service;

import java.util.Map;

import dranodor.net.req.nurse.AcceptTimeReq;
import dranodor.net.req.nurse.AddAddressReq;
import dranodor.net.req.nurse.AddPatientReq;
import dranodor.net.req.nurse.AddressReq;
import dranodor.net.req.nurse.DeleteOrderReq;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.req.nurse.MarkReq;
import dranodor.net.req.nurse.OrderAgainReq;
import dranodor.net.req.nurse.MoneyReq;
import dranodor.net.req.nurse.OrderRepayReq;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.req.nurse.PersonListReq;
import dranodor.net.req.nurse.RelationshipReq;
import dranodor.net.req.nurse.RepayOrderReq;
import dranodor.net.req.nurse.SaveHosReq;
import dranodor.net.req.nurse.GetToolsReq;
import dranodor.net.req.nurse.SaveOrderListReq;
import dranodor.net.req.nurse.ServiceCountReq;
import dranodor.net.req.nurse.ServiceEvaluationReq;
import dranodor.net.req.nurse.ShareReq;
import dranodor.net.req.nurse.ToolsDetailsReq;
import dranodor.net.res.nurse.AcceptServiceTimeRes;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.SaveOrderRes;
import dranodor.net.res.nurse.DiseaseControllerRes;
import dranodor.net.res.nurse.DiseaseQsSwitchRes;
import dranodor.net.res.nurse.GetShareUrlRes;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.MoneyRes;
import dranodor.net.res.nurse.NurseChooseableRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.NurseEvaluateMarkerRes;
import dranodor.net.res.nurse.OrderPayAliRes;
import dranodor.net.res.nurse.PatMessageDetailsRes;
import dranodor.net.res.nurse.PatMessageRes;
import dranodor.net.res.nurse.PatTypeListRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.RelationshipRes;
import dranodor.net.res.nurse.RepayOrderRes;
import dranodor.net.res.nurse.SaveMoneyRes;
import dranodor.net.res.nurse.ServiceCountRes;
import dranodor.net.res.nurse.ServiceEvaluationRes;
import dranodor.net.res.nurse.ServiceTipRes;
import dranodor.net.res.nurse.ToolDetailsRes;
import dranodor.net.res.nurse.VarifyHosPayCodeRes;
import modulebase.net.res.GetAllHosRes;
import modulebase.net.res.PneumoniaRes;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The home-nursing calls. Every call posts to the base URL itself; the server picks the operation
 * from the service field in the body.
 */
public interface ApiService {

    //接单时间
    @POST("./")
    Call<AcceptServiceTimeRes> getAcceptServiceTime(@HeaderMap Map<String, String> headers, @Body AcceptTimeReq req);

    //地址列表
    @POST("./")
    Call<AddressListRes> getAddressList(@HeaderMap Map<String, String> headers, @Body AddressReq req);

    //地址保存、修改、删除
    @POST("./")
    Call<AddressListRes> submitAddress(@HeaderMap Map<String, String> headers, @Body AddAddressReq req);

    //证件类型
    @POST("./")
    Call<PatTypeListRes> getCertificateTypes(@HeaderMap Map<String, String> headers, @Body PatMessageReq req);

    //评价标签
    @POST("./")
    Call<NurseEvaluateMarkerRes> getEvaluateTags(@HeaderMap Map<String, String> headers, @Body MarkReq req);

    //医院列表
    @POST("./")
    Call<GetAllHosRes> getHospitalList(@HeaderMap Map<String, String> headers, @Body ServiceCountReq req);

    //打赏金额
    @POST("./")
    Call<MoneyRes> getMoney(@HeaderMap Map<String, String> headers, @Body MoneyReq req);

    //医护打赏
    @POST("./")
    Call<SaveMoneyRes> saveMoney(@HeaderMap Map<String, String> headers, @Body MoneyReq req);

    //订单付款
    @POST("./")
    Call<OrderPayAliRes> orderPay(@HeaderMap Map<String, String> headers, @Body OrderReq req);

    //订单补付
    @POST("./")
    Call<OrderPayAliRes> orderRepay(@HeaderMap Map<String, String> headers, @Body OrderRepayReq req);

    //患者消息详情
    @POST("./")
    Call<PatMessageDetailsRes> getPatMessageDetails(@HeaderMap Map<String, String> headers, @Body PatMessageReq req);

    //患者消息列表
    @POST("./")
    Call<PatMessageRes> getPatMessageList(@HeaderMap Map<String, String> headers, @Body PatMessageReq req);

    //就诊人保存、修改
    @POST("./")
    Call<RelationshipRes> submitPatient(@HeaderMap Map<String, String> headers, @Body AddPatientReq req);

    //肺炎问卷开关
    @POST("./")
    Call<DiseaseQsSwitchRes> getPneumoniaSwitch(@HeaderMap Map<String, String> headers, @Body ServiceCountReq req);

    //疫情防控
    @POST("./")
    Call<DiseaseControllerRes> getDiseaseController(@HeaderMap Map<String, String> headers, @Body ServiceCountReq req);

    //肺炎问卷列表
    @POST("./")
    Call<PneumoniaRes> getPneumonia(@HeaderMap Map<String, String> headers, @Body SaveOrderListReq req);

    //保存选择的医院
    @POST("./")
    Call<GetAllHosRes> saveHos(@HeaderMap Map<String, String> headers, @Body SaveHosReq req);

    //套餐次数
    @POST("./")
    Call<ServiceCountRes> getServiceCount(@HeaderMap Map<String, String> headers, @Body ServiceCountReq req);

    //服务评价列表
    @POST("./")
    Call<ServiceEvaluationRes> getServiceEvaluation(@HeaderMap Map<String, String> headers, @Body ServiceEvaluationReq req);

    //服务须知
    @POST("./")
    Call<ServiceTipRes> getServiceTip(@HeaderMap Map<String, String> headers, @Body ServiceCountReq req);

    //工具包详情
    @POST("./")
    Call<ToolDetailsRes> getToolDetails(@HeaderMap Map<String, String> headers, @Body ToolsDetailsReq req);

    //耗材
    @POST("./")
    Call<GetToolsRes> getTools(@HeaderMap Map<String, String> headers, @Body GetToolsReq req);

    //下单
    @POST("./")
    Call<SaveOrderRes> saveOrder(@HeaderMap Map<String, String> headers, @Body SaveOrderListReq req);

    //核销
    @POST("./")
    Call<VarifyHosPayCodeRes> verifyHosPayCode(@HeaderMap Map<String, String> headers, @Body GetOrderListReq req);

    //省市区
    @POST("./")
    Call<NurseChooseableRes> getProvinces(@HeaderMap Map<String, String> headers, @Body ServiceCountReq req);

    //再次预约
    @POST("./")
    Call<AddressListRes> orderAgain(@HeaderMap Map<String, String> headers, @Body OrderAgainReq req);

    //删除订单
    @POST("./")
    Call<GetOrderDetailsRes> deleteOrder(@HeaderMap Map<String, String> headers, @Body DeleteOrderReq req);

    //就诊人列表
    @POST("./")
    Call<PersonRes> getPersons(@HeaderMap Map<String, String> headers, @Body PersonListReq req);

    //删除就诊人
    @POST("./")
    Call<RelationshipRes> deletePerson(@HeaderMap Map<String, String> headers, @Body RelationshipReq req);


    //补缴费用
    @POST("./")
    Call<RepayOrderRes> saveRepay(@HeaderMap Map<String, String> headers, @Body RepayOrderReq req);

    //分享下载二维码
    @POST("./")
    Call<GetShareUrlRes> getShareUrl(@HeaderMap Map<String, String> headers, @Body ShareReq req);

    //服务分类及其服务项目
    @POST("./")
    Call<NurseServiceTypeRes> getServiceTypes(@HeaderMap Map<String, String> headers, @Body ServiceCountReq req);
}
