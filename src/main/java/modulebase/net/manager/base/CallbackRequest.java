package modulebase.net.manager.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * A request whose reply goes to its Callback, parsed as resType; newRequest starts a fresh body
 * of the service. No reply: onFail with the server-busy note. No callback: the reply is dropped.
 */
public abstract class CallbackRequest<Q extends MBaseReq> extends BaseRequest {

    private final Class<?> resType;
    private Q req;
    private Callback callback;

    public CallbackRequest(RequestContext context, Class<?> resType) {
        super(context);
        this.resType = resType;
    }

    /** A fresh body with the service set. */
    protected abstract Q createRequest();

    @Override
    protected void initRequest() {
        req = createRequest();
        setRequest(req);
    }

    public Q newRequest() {
        initRequest();
        return req;
    }

    public Q getRequest() {
        return req;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).post(getHeaders(), req).enqueue(new retrofit2.Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (callback == null) {
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                callback.onSuccess(new Gson().fromJson(response.body(), resType));
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                if (callback != null) {
                    callback.onFail("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(Object data);

        void onFail(String error);
    }

    interface Api {
        @POST("./")
        Call<JsonElement> post(@HeaderMap Map<String, String> headers, @Body Object req);
    }
}
