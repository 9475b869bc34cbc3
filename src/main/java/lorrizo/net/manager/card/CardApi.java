package lorrizo.net.manager.card;

import java.util.Map;

import lorrizo.net.req.card.CardRecordReq;
import lorrizo.net.res.hos.YyghHzxx;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Patients and their hospital cards. All post to the base URL; the body's service picks the
 * operation.
 */
public interface CardApi {

    //就诊人列表
    @POST("./")
    Call<MBaseResultObject<IllPatRes>> pats(@HeaderMap Map<String, String> headers, @Body MBaseReq req);

    //就诊卡
    @POST("./")
    Call<MBaseResultObject<YyghHzxx>> cards(@HeaderMap Map<String, String> headers, @Body CardRecordReq req);
}
