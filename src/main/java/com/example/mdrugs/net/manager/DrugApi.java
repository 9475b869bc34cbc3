package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugAmountReq;
import com.example.mdrugs.net.res.DrugGetAllAmountRes;
import com.example.mdrugs.net.res.DrugTypeListRes;

import java.util.Map;

import modulebase.net.req.MBaseReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The drug shop. All post to the base URL; the body's service picks the operation.
 */
public interface DrugApi {

    //药品分类
    @POST("./")
    Call<DrugTypeListRes> typeList(@HeaderMap Map<String, String> headers, @Body MBaseReq req);

    //购物车药品总数
    @POST("./")
    Call<DrugGetAllAmountRes> allAmount(@HeaderMap Map<String, String> headers, @Body DrugAmountReq req);
}
