/*
 * Declares the Retrofit service used by the request classes. Every method posts to "./", which
 * resolves to the base URL the Retrofit instance was built with. The server therefore tells
 * operations apart by the service field inside the JSON body, not by path. Each method takes a
 * per-call header map and a request body. Each returns an unexecuted Call whose generic type
 * decides how the reply is decoded, and the request classes run it with enqueue.
 */
package com.elvitec.pat.mhealthcare.net.api;

import com.elvitec.pat.mhealthcare.net.req.BindDeviceReq;
import com.elvitec.pat.mhealthcare.net.req.BloodPressureReq;
import com.elvitec.pat.mhealthcare.net.req.BloodSugarMarkReq;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.elvitec.pat.mhealthcare.net.res.BloodPressureRes;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarMarkRes;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;
import com.elvitec.pat.mhealthcare.net.res.GetHealthIntegralRes;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.elvitec.pat.mhealthcare.net.res.authorize.SearchDocRes;

import java.util.Map;

import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.net.res.authorize.SearchPersonRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface MhealthcareApi {

    /**
     * Bind requests sent through this method use the dedicated BindDeviceReq body. Binding through
     * getMyDevice uses a MyDeviceReq instead.
     */
    @POST("./")
    Call<MyDeviceRes> bindDevice(@HeaderMap Map<String,String> header, @Body BindDeviceReq req);

    /**
     * This method is also used for the grant-show service. The reply is always decoded as
     * BloodPressureRes.
     */
    @POST("./")
    Call<BloodPressureRes> listBloodPressure(@HeaderMap Map<String,String> header, @Body BloodPressureReq req);


    @POST("./")
    Call<BloodSugarMarkRes> markBloodSugar(@HeaderMap Map<String,String> header, @Body BloodSugarMarkReq req);


    /**
     * The bind, unbind and record-delete requests all go through this method, since it only fixes
     * the body and reply types.
     */
    @POST("./")
    Call<MyDeviceRes> getMyDevice(@HeaderMap Map<String,String> header, @Body MyDeviceReq req);


    /**
     * The reply shares the SearchPersonRes type with searchPerson.
     */
    @POST("./")
    Call<SearchPersonRes> submitApplication(@HeaderMap Map<String,String> header, @Body SubmitApplicationReq req);



    /**
     * This takes the same body class as the blood-pressure and glucose lists, but decodes into
     * BloodSugarMarkRes.
     */
    @POST("./")
    Call<BloodSugarMarkRes> listGlucoseStandard(@HeaderMap Map<String,String> header, @Body BloodPressureReq req);

    @POST("./")
    Call<GetHealthIntegralRes> getHealthIntegral(@HeaderMap Map<String,String> header, @Body MyDeviceReq req);

    /**
     * This shares its body type with listBloodPressure. Only the service value and the
     * BloodSugarRes reply type differ.
     */
    @POST("./")
    Call<BloodSugarRes> listGlucose(@HeaderMap Map<String,String> header, @Body BloodPressureReq req);

    @POST("./")
    Call<SearchPersonRes> searchPerson(@HeaderMap Map<String,String> header, @Body MyDeviceReq req);

    //    医生搜索
    @POST("./")
    Call<SearchDocRes> searchDoctor(@HeaderMap Map<String,String> header, @Body MyDeviceReq req);

    /**
     * The reply type here comes from modulebase, like SearchPersonRes, rather than from this
     * module's res package.
     */
    @POST("./")
    Call<SearchAllDataRes> searchAllData(@HeaderMap Map<String,String> header, @Body MyDeviceReq req);
}
