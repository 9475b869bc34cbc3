/*
 * Retrofit interface for the four help calls, each a POST carrying caller-supplied headers and the
 * request object as body, and each returning a call for a MBaseResultObject wrapper.
 */
package maccount.net.help;

import java.util.Map;

import maccount.net.req.help.CodeImageReq;
import maccount.net.req.help.HelpDetailsReq;
import maccount.net.req.help.HelpReq;
import maccount.net.req.help.VarifyCodeImageReq;
import maccount.net.res.help.CodeImageRes;
import maccount.net.res.help.HelpDetailsRes;
import maccount.net.res.help.HelpRes;
import maccount.net.res.help.VarifyCodeImageRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * All four methods post to the same relative path, so the service field each request object
 * carries is the only thing that tells the calls apart.
 */
public interface HelpService {
    //帮助中心列表
    @POST("./")
    Call<MBaseResultObject<HelpRes>> getHelpList(@HeaderMap Map<String, String> headers, @Body HelpReq getHelpReq);

    //帮助中心详情
    @POST("./")
    Call<MBaseResultObject<HelpDetailsRes>> getHelpDetails(@HeaderMap Map<String, String> headers, @Body HelpDetailsReq helpDetailsReq);

    //获取验证码图形
    @POST("./")
    Call<MBaseResultObject<CodeImageRes>> getCodeImage(@HeaderMap Map<String, String> headers, @Body CodeImageReq getCodeImageReq);


    //图形验证码校验
    @POST("./")
    Call<MBaseResultObject<VarifyCodeImageRes>> verifyCodeImage(@HeaderMap Map<String, String> headers, @Body VarifyCodeImageReq verifyCodeImageReq);

}
