/*
 * Declares the single health-lecture list call, which posts a HealthcareListReq to the base path
 * and returns the HealthcareListRes body unwrapped.
 */
package dranodor.net.nurse.healthcare;

import java.util.Map;

import dranodor.net.req.healthcare.HealthcareListReq;
import dranodor.net.res.healthcare.HealthcareListRes;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HealthcareApi {

    //养生讲堂
    @POST("./")
    Call<HealthcareListRes> getHealthcareList(@HeaderMap Map<String, String> headers, @Body HealthcareListReq req);
}
