/*
 * Retrofit interface that POSTs a HandRingDataReq body, with headers supplied per call, to the
 * base URL's own path and reads back a HandRingDataRes.
 */
package com.example.mmapgaode.net.api;

import com.example.mmapgaode.net.req.HandRingDataReq;
import com.example.mmapgaode.net.res.HandRingDataRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HandRingDataApi {

    @POST("./")
    Call<HandRingDataRes> postData(@HeaderMap Map<String, String> header, @Body HandRingDataReq handRingDataReq);
}
