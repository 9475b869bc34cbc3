/*
 * Asks for discount and coupon information tied to a requirement through
 * NurseApi.getRequirementCouponList. initRequest builds an AddRequirementReq with the
 * discount-info service name. Callers fill in the requirement fields through getRequest, and send
 * enqueues the call. The GetRequirementCouponListRes, or a fixed error message, then goes to a
 * RequirementCouponCallback.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetRequirementCouponListRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取需求相关优惠券信息
 */
public class RequirementCouponRequest extends BaseRequest {

    private AddRequirementReq request;

    /**
     * Read at callback time; if it is left null, send runs with no visible result.
     */
    private RequirementCouponCallback listener;

    public RequirementCouponRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.demand.discount.info";
        setRequest(request);
    }

    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String service) {

        // The retrofit and service arguments are ignored; the base URL is ApiConfig.BASE_URL and
        // request.service names the operation.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(NurseApi.class).getRequirementCouponList(getHeaders(), request).enqueue(new Callback<GetRequirementCouponListRes>() {
            @Override
            public void onResponse(Call<GetRequirementCouponListRes> call, Response<GetRequirementCouponListRes> response) {
                // A non-2xx status, which leaves body() null, and a transport failure both end in
                // onError with the same text.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetRequirementCouponListRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    public void setListener(RequirementCouponCallback listener) {
        this.listener = listener;
    }

    public interface RequirementCouponCallback {
        void onSuccess(Object request);

        void onError(String error);
    }
}
