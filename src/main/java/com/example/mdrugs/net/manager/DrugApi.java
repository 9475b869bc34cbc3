package com.example.mdrugs.net.manager;

import com.example.mdrugs.net.req.DrugAmountReq;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugDetailsRes;
import com.example.mdrugs.net.res.DrugGetAllAmountRes;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
import com.example.mdrugs.net.res.DrugTypeListRes;
import com.example.mdrugs.net.res.GetDrugOrderDetailsRes;

import java.util.Map;

import dranodor.net.res.nurse.OrderPayAliRes;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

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

    //药品订单列表
    @POST("./")
    Call<DrugSubmitOrderRes> orderList(@HeaderMap Map<String, String> headers, @Body DrugDetailsReq req);

    //药品订单详情
    @POST("./")
    Call<GetDrugOrderDetailsRes> orderDetails(@HeaderMap Map<String, String> headers, @Body DrugDetailsReq req);

    //订单与购物车的改动，购物车
    @POST("./")
    Call<DrugAddToCenterRes> orderChange(@HeaderMap Map<String, String> headers, @Body DrugDetailsReq req);

    //药品详情
    @POST("./")
    Call<DrugDetailsRes> drugDetails(@HeaderMap Map<String, String> headers, @Body DrugDetailsReq req);

    //药品列表
    @POST("./")
    Call<MBaseResultObject<DrugDetailsRes.DetailsRes.DrugDetails>> drugList(@HeaderMap Map<String, String> headers, @Body DrugDetailsReq req);

    //订单支付
    @POST("./")
    Call<OrderPayAliRes> orderPay(@HeaderMap Map<String, String> headers, @Body DrugDetailsReq req);
}
