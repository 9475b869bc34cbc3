package modulebase.net.api;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.req.check.ExistCheckReq;
import modulebase.net.req.check.VipReq;
import modulebase.net.req.code.VoiceCodeRequest;
import modulebase.net.req.im.ImConfigReq;
import modulebase.net.req.stat.StatReq;
import modulebase.net.req.update.VersionReq;
import modulebase.net.req.upload.UploadReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.check.CheckExistRes;
import modulebase.net.res.check.CheckIsShowRes;
import modulebase.net.res.check.CheckIsVipRes;
import modulebase.net.res.check.CheckPrivateUrlRes;
import modulebase.net.res.deduction.DeductionRes;
import modulebase.net.res.im.GetImConfigRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.update.VersionRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The shared services of every module. All post to the base URL; the body's service picks the
 * operation.
 */
public interface CommonApi {

    //菜单
    @POST("./")
    Call<CheckIsShowRes> menus(@HeaderMap Map<String, String> headers, @Body MBaseReq req);

    //登录是否失效
    @POST("./")
    Call<CheckExistRes> existCheck(@HeaderMap Map<String, String> headers, @Body ExistCheckReq req);

    //健康会员
    @POST("./")
    Call<CheckIsVipRes> vipCheck(@HeaderMap Map<String, String> headers, @Body VipReq req);

    //协议地址
    @POST("./")
    Call<CheckPrivateUrlRes> privateUrl(@HeaderMap Map<String, String> headers, @Body MBaseReq req);

    //语音验证码
    @POST("./")
    Call<MBaseResultObject<String>> voiceCode(@HeaderMap Map<String, String> headers, @Body VoiceCodeRequest.VoiceCodeReq req);

    //im 签名
    @POST("./")
    Call<MBaseResultObject<GetImConfigRes>> imConfig(@HeaderMap Map<String, String> headers, @Body ImConfigReq req);

    //统计、埋点
    @POST("./")
    Call<MBaseResultObject<Object>> stat(@HeaderMap Map<String, String> headers, @Body StatReq req);

    //最新版本
    @POST("./")
    Call<MBaseResultObject<VersionRes>> newestVersion(@HeaderMap Map<String, String> headers, @Body VersionReq req);

    //客服电话
    @POST("./")
    Call<MBaseResultObject<String>> servicePhone(@HeaderMap Map<String, String> headers, @Body MBaseReq req);

    //上传图片
    @POST("./")
    Call<MBaseResultObject<AttaRes>> upload(@HeaderMap Map<String, String> headers, @Body UploadReq req);

    //优惠券、积分抵扣
    @POST("./")
    Call<MBaseResultObject<DeductionRes>> deduction(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
}
