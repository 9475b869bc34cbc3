/*
 * Loads the list of follow-on service orders and reports the parsed GetNurseOrderListRes to a
 * listener. initRequest builds an AddRequirementReq with the next-list service name.
 * switchToPageList can change that name to the paged-list service, and getRequest lets callers set
 * paging or filter fields before send. send posts the request asynchronously through
 * NurseApi.getNurseOrderList with the BaseRequest headers, and both service names are parsed as
 * the same response type.
 */
package dranodor.net.nurse.service2;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetNurseOrderListRes;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import modulebase.net.base.ApiConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * - 接续服务单列表
 *
 */

public class NextOrderListRequester extends BaseRequest {

    // 需求
    private AddRequirementReq request;

    // 回调监听
    private Listener listener;

    public NextOrderListRequester(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new AddRequirementReq();
        request.service = "smarthos.home.order.next.list";
        setRequest(request);
    }

    // 切换为分页列表接口
    public void switchToPageList() {
        // Changes only the service name, from smarthos.home.order.next.list to
        // smarthos.home.order.page.list, so it affects sends made after this call. In this class,
        // nothing but a new initRequest sets the first name again.
        request.service = "smarthos.home.order.page.list";
    }

    /**
     * Returns the live request so callers can set its fields; changes made after send do not
     * affect a call already sent.
     */
    public AddRequirementReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        // The passed retrofit is ignored; the base URL is always ApiConfig.BASE_URL.
        retrofit = RetrofitProvider.getRetrofit(ApiConfig.BASE_URL);
        NurseApi api = retrofit.create(NurseApi.class);
        // Both service names use this one API method and the same response type.
        Call<GetNurseOrderListRes> call = api.getNurseOrderList(getHeaders(), request);
        call.enqueue(new Callback<GetNurseOrderListRes>() {
            @Override
            public void onResponse(Call<GetNurseOrderListRes> call, Response<GetNurseOrderListRes> response) {
                // Every non-null body is logged as JSON at error level before it is handed on.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<GetNurseOrderListRes> call, Throwable t) {
                if (listener != null) {
                    // Failures give the listener only the fixed message; the Throwable is
                    // discarded.
                    listener.onError("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    // 监听回调
    public interface Listener {
        /**
         * Gets the GetNurseOrderListRes as Object.
         */
        void onSuccess(Object obj);
        void onError(String msg);
    }

    // 设置监听回调
    public void setListener(Listener listener) {
        this.listener = listener;
    }

}   // end class
