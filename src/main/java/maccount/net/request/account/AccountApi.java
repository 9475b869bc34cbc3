package maccount.net.request.account;

import java.util.Map;

import maccount.net.req.account.CancelAccountReq;
import maccount.net.req.account.LoginReq;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.req.account.MobileChangeReq;
import maccount.net.req.account.PwdResetReq;
import maccount.net.req.account.SmsCodeReq;
import maccount.net.res.user.CancelAccountTipsRes;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Login and logout, verification codes, registration, password and mobile changes, and
 * cancelling the account. All post to the base URL; the body's service picks the operation.
 */
public interface AccountApi {

    //登录
    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> login(@HeaderMap Map<String, String> headers, @Body LoginReq req);

    //退出登录
    @POST("./")
    Call<MBaseResultObject<Object>> logout(@HeaderMap Map<String, String> headers, @Body MBaseReq req);

    //发送验证码
    @POST("./")
    Call<MBaseResultObject<String>> sendCode(@HeaderMap Map<String, String> headers, @Body SmsCodeReq req);

    //注册
    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> register(@HeaderMap Map<String, String> headers, @Body MAccountRegisterReq req);

    //重置密码
    @POST("./")
    Call<MBaseResultObject<Object>> resetPassword(@HeaderMap Map<String, String> headers, @Body PwdResetReq req);

    //更换手机号
    @POST("./")
    Call<MBaseResultObject<Object>> changeMobile(@HeaderMap Map<String, String> headers, @Body MobileChangeReq req);

    //注销账户条款
    @POST("./")
    Call<MBaseResultObject<CancelAccountTipsRes>> cancelTips(@HeaderMap Map<String, String> headers, @Body CancelAccountReq req);

    //注销账户
    @POST("./")
    Call<MBaseResultObject<Object>> cancelAccount(@HeaderMap Map<String, String> headers, @Body CancelAccountReq req);
}
