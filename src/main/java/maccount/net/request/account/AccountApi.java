package maccount.net.request.account;

import java.util.Map;

import maccount.net.req.account.LoginReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Login and logout. All post to the base URL; the body's service picks the operation.
 */
public interface AccountApi {

    //登录
    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> login(@HeaderMap Map<String, String> headers, @Body LoginReq req);

    //退出登录
    @POST("./")
    Call<MBaseResultObject<Object>> logout(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
}
