package modulebase.net.manager.check;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.api.ListenerCallback;
import modulebase.net.api.ResultListener;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.check.VarifyTwoRes;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Asks how a patient's real name is verified; the callback gets a VarifyTwoRes.
 */
public class VarifyRequest extends BaseRequest {
    private MBaseReq req;
    private VarifyCallback callback;

    public VarifyRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.user.realname.mode";
        setRequest(req);
    }

    public void setCallback(VarifyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).mode(getHeaders(), req).enqueue(new ListenerCallback<VarifyTwoRes>(callback));
    }

    public interface VarifyCallback extends ResultListener {
    }

    interface Api {
        @POST("./")
        Call<VarifyTwoRes> mode(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
    }
}
