/*
 * Declares the Retrofit endpoints behind the vaccine request classes, one method per operation.
 * Every method posts a body with caller-supplied headers to the same relative path, so the server
 * tells operations apart only by fields inside the body, such as the service string each request
 * class sets. The methods differ only in their declared request and response types, which decide
 * how the body is serialized and the reply parsed. Several methods therefore share a type pair,
 * like cancelOrder, which carries the cancel, date-update and receive-complete requests.
 */
package com.lorleren.vaccine.net.api;

import com.lorleren.vaccine.net.req.AddVaccinePersonReq;
import com.lorleren.vaccine.net.req.CancelOrderReq;
import com.lorleren.vaccine.net.req.GetVaccineOrdersReq;
import dranodor.net.req.nurse.OrderReq;
import com.lorleren.vaccine.net.req.RegisterVaccineReq;
import com.lorleren.vaccine.net.req.SaveEvaluationReq;
import com.lorleren.vaccine.net.req.SaveVaccineOrderReq;
import com.lorleren.vaccine.net.req.VaccineDetailsReq;
import com.lorleren.vaccine.net.req.VaccineInstitutionListReq;
import com.lorleren.vaccine.net.req.VaccineListReq;
import com.lorleren.vaccine.net.res.EvaluateMarkerRes;
import com.lorleren.vaccine.net.res.GetPatientDetailsRes;
import dranodor.net.res.nurse.OrderPayAliRes;
import com.lorleren.vaccine.net.res.SaveVaccineOrderRes;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;
import com.lorleren.vaccine.net.res.VaccineInstitutionListRes;
import com.lorleren.vaccine.net.res.VaccineListDeRes;
import com.lorleren.vaccine.net.res.VaccineListRes;
import com.lorleren.vaccine.net.res.VaccineOrderDetailsRes;
import com.lorleren.vaccine.net.res.VaccineOrdersRes;
import com.lorleren.vaccine.net.res.VaccinePersonListRes;
import com.lorleren.vaccine.net.res.VaccineRegisterRes;
import com.lorleren.vaccine.net.res.VaccineTimeListRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Proxies come from Retrofit.create(); each method returns a Call that the request classes start
 * with enqueue(), so nothing is sent before that.
 */
public interface VaccineApi {

    /**
     * "./" resolves to the base URL's own directory, so calls post straight to ApiConfig.BASE_URL;
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    @POST("./")
    Call<VaccineListRes> listVaccines(@HeaderMap Map<String, String> header, @Body VaccineListReq req);

    @POST("./")
    Call<VaccineInstitutionListRes> listVaccineInstitutions(@HeaderMap Map<String, String> header, @Body VaccineInstitutionListReq req);

    @POST("./")
    Call<VaccineDetailsRes> getVaccineDetails(@HeaderMap Map<String, String> header, @Body VaccineDetailsReq req);

    @POST("./")
    Call<VaccineDetailsRes> registerVaccine(@HeaderMap Map<String, String> header, @Body RegisterVaccineReq req);

    @POST("./")
    Call<SaveVaccineOrderRes> saveVaccineOrder(@HeaderMap Map<String, String> header, @Body SaveVaccineOrderReq req);

    @POST("./")
    Call<GetPatientDetailsRes>getPatientDetails(@HeaderMap Map<String, String> header, @Body AddVaccinePersonReq addCarerReq);

    @POST("./")
    Call<VaccineDetailsRes>managePatient(@HeaderMap Map<String, String> header, @Body AddVaccinePersonReq addCarerReq);

    @POST("./")
    Call<VaccineTimeListRes> listAppointmentTimes(@HeaderMap Map<String, String> header, @Body VaccineListReq req);

    @POST("./")
    Call<VaccineOrdersRes> getVaccineOrders(@HeaderMap Map<String, String> header, @Body GetVaccineOrdersReq req);

    @POST("./")
    Call<VaccineOrderDetailsRes> getVaccineOrderDetails(@HeaderMap Map<String, String> header, @Body GetVaccineOrdersReq req);

    @POST("./")
    Call<OrderPayAliRes> payOrder(@HeaderMap Map<String, String> header, @Body OrderReq req);

    @POST("./")
    Call<EvaluateMarkerRes> listEvaluateTags(@HeaderMap Map<String, String> header, @Body AddVaccinePersonReq addCarerReq);

    /**
     * Call<Object> leaves the reply untyped, so Gson produces plain maps, lists, strings, doubles
     * and booleans rather than a response class.
     */
    @POST("./")
    Call<Object> saveEvaluation(@HeaderMap Map<String, String> header, @Body SaveEvaluationReq saveEvaluationReq);

    @POST("./")
    Call<VaccineDetailsRes>cancelOrder(@HeaderMap Map<String, String> header, @Body CancelOrderReq req);

    @POST("./")
    Call<VaccineRegisterRes> registerOrder(@HeaderMap Map<String, String> header, @Body GetVaccineOrdersReq req);

    @POST("./")
    Call<VaccinePersonListRes> listVaccinePersons(@HeaderMap Map<String, String> header, @Body VaccineListReq req);

    @POST("./")
    Call<VaccineListDeRes> getVaccineListDetails(@HeaderMap Map<String, String> header, @Body VaccineListReq req);


}
