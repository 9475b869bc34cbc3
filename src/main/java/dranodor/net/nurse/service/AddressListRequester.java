/*
 * Requests a list of the user's addresses and passes the parsed AddressListRes to a registered
 * ResultListener. initRequest starts with the plain list service, and the three set…Service
 * methods switch it to the next-page, paged or keyword-paged variant. getRequest exposes the
 * AddressReq so the caller can fill the matching page or keyword fields. send then enqueues one
 * asynchronous getAddressList call and answers through one listener method.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse.AddressReq;
import dranodor.net.res.nurse.AddressListRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddressListRequester extends BaseRequest {
    private AddressReq request;
    private ResultListener listener;

    public AddressListRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new AddressReq();
        request.service = "smarthos.home.address.list";
        setRequest(request);
    }

    /**
     * Each of these setters overwrites request.service, so the last one called before send wins,
     * and no method here returns to the plain list service; all of them need initRequest to have
     * assigned request first.
     */
    public void setNextListService(){
        request.service = "smarthos.home.address.next.list";
    }

    public void setPageListService(){
        request.service = "smarthos.home.address.list.page";
    }

    public void setKeywordPageService(){
        request.service = "smarthos.home.address.list.page.address.keyword";
    }

    /**
     * This returns the instance send sends, so page or keyword fields set here are included.
     */
    public AddressReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getAddressList(getHeaders(), request).enqueue(new Callback<AddressListRes>() {
            @Override
            public void onResponse(Call<AddressListRes> call, Response<AddressListRes> response) {
                // The listener field is read only when the reply arrives, so a setListener call
                // made after send still takes effect if it runs first; a null body, as for any
                // non-2xx status, goes to onError.
                if (listener == null || response.body() == null) {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                } else {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<AddressListRes> call, Throwable throwable) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object obj);

        void onError(String msg);
    }

}
