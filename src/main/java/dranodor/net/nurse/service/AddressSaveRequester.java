/*
 * Submits a new address to the server and reports the outcome to a registered ResultListener.
 * Fields go into the AddAddressReq from getRequest, and send enqueues an asynchronous
 * submitAddress call on a Retrofit from RetrofitProvider for ApiConfig.BASE_URL. The reply is
 * delivered as an AddressListRes through onSuccess, or as a fixed message through onError.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse.AddAddressReq;
import dranodor.net.res.nurse.AddressListRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddressSaveRequester extends BaseRequest {
    private AddAddressReq request;
    private ResultListener listener;

    public AddressSaveRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new AddAddressReq();
        // This service string alone separates a save from a delete or update, since all three send
        // an AddAddressReq through submitAddress.
        request.service = "smarthos.home.address.save.v1";
        setRequest(request);
    }

    /**
     * This returns the instance send sends, so fields set here before sending are included.
     */
    public AddAddressReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).submitAddress(getHeaders(), request).enqueue(new Callback<AddressListRes>() {
            @Override
            public void onResponse(Call<AddressListRes> call, Response<AddressListRes> response) {
                if (listener == null || response.body() == null) {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                } else {
                    // The body is serialised again with a default Gson only for this log entry;
                    // the listener gets the parsed object itself, typed as Object, so it must cast
                    // it back to AddressListRes.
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
