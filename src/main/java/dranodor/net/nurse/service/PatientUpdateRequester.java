/*
 * Sends changes to an existing patient record and reports the RelationshipRes reply to a
 * registered ResultListener. The caller edits the AddPatientReq from getRequest and sets a
 * listener. send enqueues one asynchronous submitPatient call. Its body goes to onSuccess, while
 * an empty reply or a transport failure goes to onError with the same fixed text.
 */
package dranodor.net.nurse.service;

import android.util.Log;

import com.google.gson.Gson;

import dranodor.net.req.nurse.AddPatientReq;
import dranodor.net.res.nurse.RelationshipRes;

import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;

import com.retrofits.net.common.RequestContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PatientUpdateRequester extends BaseRequest {
    private AddPatientReq request;
    private ResultListener listener;

    public PatientUpdateRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new AddPatientReq();
        // Only this service value separates the update from a save, since both use AddPatientReq
        // and submitPatient.
        request.service = "smarthos.home.patient.update";
        setRequest(request);
    }

    /**
     * This returns the instance send sends, so fill it before the call is sent.
     */
    public AddPatientReq getRequest() {
        return request;
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).submitPatient(getHeaders(), request).enqueue(new Callback<RelationshipRes>() {
            @Override
            public void onResponse(Call<RelationshipRes> call, Response<RelationshipRes> response) {
                if (listener == null || response.body() == null) {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                } else {
                    // The body is serialised again with a default Gson just for this log line; the
                    // listener then gets the parsed object typed as Object, to be cast to
                    // RelationshipRes.
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<RelationshipRes> call, Throwable throwable) {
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
