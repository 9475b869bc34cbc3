/*
 * Builds the department-list request and sends it through Retrofit asynchronously, reporting to
 * the listener given at construction rather than to a request context. initRequest creates the
 * body that setCode then fills, so setCode works only after initRequest has run. send turns each
 * response or transport failure into one onBack call.
 */
package mroom.net.manager.registered;

import com.retrofits.net.listener.OnResultBackListener;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import mroom.net.res.registered.DeptRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lists the departments of a hospital (setCode: the hospital's code) with their sub-departments;
 * the listener gets 303 with the List of DeptRes, or 304 with the server's code and message.
 */
public class DeptRequest extends BaseRequest {
    private static final int WHAT_SUCCESS = 303;
    private static final int WHAT_FAILED = 304;

    private MBaseReq req;
    private final OnResultBackListener listener;

    public DeptRequest(OnResultBackListener listener) {
        // No request context is passed, so results reach only the listener.
        super(null);
        this.listener = listener;
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.yygh.dept.list";
        setRequest(req);
    }

    public void setCode(String code) {
        req.hosId = code;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(RegisteredApi.class).depts(getHeaders(), req).enqueue(new Callback<MBaseResultObject<DeptRes>>() {
            @Override
            public void onResponse(Call<MBaseResultObject<DeptRes>> call, Response<MBaseResultObject<DeptRes>> response) {
                MBaseResultObject<DeptRes> res = response.body();
                // A missing body, as Retrofit gives for a non-2xx reply, is reported like a
                // network failure: code "" and the busy message.
                if (res == null) {
                    listener.onBack(WHAT_FAILED, null, "", ResponseCallback.MSG_BUSY);
                } else if (res.code == 0) {
                    // Only server code 0 counts as success. For example, code 0 gives onBack(303,
                    // list, "0", msg), while code 5 gives onBack(304, null, "5", msg).
                    listener.onBack(WHAT_SUCCESS, res.list, String.valueOf(res.code), res.msg);
                } else {
                    listener.onBack(WHAT_FAILED, null, String.valueOf(res.code), res.msg);
                }
            }

            @Override
            public void onFailure(Call<MBaseResultObject<DeptRes>> call, Throwable t) {
                listener.onBack(WHAT_FAILED, null, "", ResponseCallback.MSG_BUSY);
            }
        });
    }
}
