/*
 * Sends changes to an existing address and passes the server's reply to a registered
 * ResultListener. The caller edits the AddAddressReq from getRequest and sets a listener, and send
 * enqueues one asynchronous submitAddress call. The AddressListRes body goes to onSuccess, while
 * an empty reply or a transport failure goes to onError with the same fixed text.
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

public class AddressUpdateRequester extends BaseRequest {
    private AddAddressReq request;
    private ResultListener listener;

    public AddressUpdateRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new AddAddressReq();
        // The update is selected by this service value, because the request class and the endpoint
        // are shared with the save and delete requesters.
        request.service = "smarthos.home.address.update.v1";
        setRequest(request);
    }

    /**
     * This returns the instance send sends, so set the fields here before sending.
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
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<AddressListRes> call, Throwable throwable) {
                // Connection errors and body conversion failures arrive here; like a null body,
                // they yield only the fixed message, and the Throwable is not passed on.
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
