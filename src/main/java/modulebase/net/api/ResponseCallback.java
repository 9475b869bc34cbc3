package modulebase.net.api;

import com.retrofits.net.common.RequestContext;

import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands an answer to the request's RequestContext: getSuccessCode(300) with getData on code 0,
 * getFailedCode(code, msg) with the server's message otherwise, getFailedCode(301, ..) when
 * nothing came back.
 */
public abstract class ResponseCallback<T extends MBaseResultObject<?>> implements Callback<T> {

    public static final int WHAT_SUCCESS = 300;
    public static final int WHAT_FAILED = 301;
    public static final String MSG_BUSY = "服务器繁忙，请稍后再试";

    private final BaseRequest request;
    private final String tag;

    public ResponseCallback(BaseRequest request, Object body) {
        this(request, body, "");
    }

    public ResponseCallback(BaseRequest request, Object body, String tag) {
        this.request = request;
        this.tag = tag;
    }

    public abstract Object getData(Response<T> response);

    public int getSuccessCode(int code) {
        return code;
    }

    public int getFailedCode(int code, String msg) {
        return code;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        RequestContext context = request.getRequestContext();
        if (context == null) {
            return;
        }
        T res = response.body();
        if (res == null) {
            context.onResponse(getFailedCode(WHAT_FAILED, MSG_BUSY), null, MSG_BUSY, tag);
        } else if (res.code == 0) {
            context.onResponse(getSuccessCode(WHAT_SUCCESS), getData(response), res.msg, tag);
        } else {
            context.onResponse(getFailedCode(res.code, res.msg), null, res.msg, tag);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        RequestContext context = request.getRequestContext();
        if (context != null) {
            context.onResponse(getFailedCode(WHAT_FAILED, MSG_BUSY), null, MSG_BUSY, tag);
        }
    }
}
