package dranodor.net.nurse.home;

import java.util.Map;

import dranodor.net.res.home.DocHomeRes;
import dranodor.net.res.home.DocNews;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The home page. All post to the base URL; the body's service picks the operation.
 */
public interface HomeApi {

    //首页：广告、医生、问诊价格、未读消息
    @POST("./")
    Call<MBaseResultObject<DocHomeRes>> home(@HeaderMap Map<String, String> headers, @Body MBaseReq req);

    //首页资讯
    @POST("./")
    Call<MBaseResultObject<DocNews>> news(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
}
