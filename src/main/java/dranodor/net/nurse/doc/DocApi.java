package dranodor.net.nurse.doc;

import java.util.Map;

import dranodor.net.req.doc.DocReq;
import dranodor.net.res.card.DocCardRes;
import dranodor.net.res.department.DocFilterRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Doctors. All post to the base URL; the body's service picks the operation.
 */
public interface DocApi {

    //科室与职称
    @POST("./")
    Call<MBaseResultObject<DocFilterRes>> filters(@HeaderMap Map<String, String> headers, @Body MBaseReq req);

    //医生列表
    @POST("./")
    Call<MBaseResultObject<DocRes>> docs(@HeaderMap Map<String, String> headers, @Body DocReq req);

    //医生名片
    @POST("./")
    Call<MBaseResultObject<DocCardRes>> card(@HeaderMap Map<String, String> headers, @Body DocReq req);
}
