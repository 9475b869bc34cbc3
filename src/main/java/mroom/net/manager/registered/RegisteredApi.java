package mroom.net.manager.registered;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import mroom.net.res.registered.DeptRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Registration at a hospital. All post to the base URL; the body's service picks the operation.
 */
public interface RegisteredApi {

    //科室列表
    @POST("./")
    Call<MBaseResultObject<DeptRes>> depts(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
}
