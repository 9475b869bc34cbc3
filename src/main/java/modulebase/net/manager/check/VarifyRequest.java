package modulebase.net.manager.check;

import android.text.TextUtils;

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
 * Asks how a patient's real name is verified; the callback gets a VarifyTwoRes. requestMode
 * gives the patient pickers their real-name mode.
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

    /**
     * The pickers' real-name mode: "1" (verification required) when the replacement names a way
     * to verify, else "0"; nothing when no answer comes.
     */
    public static void requestMode(RequestContext context, final ModeListener listener) {
        VarifyRequest request = new VarifyRequest(context);
        request.setCallback(new VarifyCallback() {
            @Override
            public void onSuccess(Object obj) {
                VarifyTwoRes res = (VarifyTwoRes) obj;
                listener.onMode(res.code == 0 && !TextUtils.isEmpty(res.obj) ? "1" : "0");
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        request.request();
    }

    public interface VarifyCallback extends ResultListener {
    }

    public interface ModeListener {
        void onMode(String mode);
    }

    interface Api {
        @POST("./")
        Call<VarifyTwoRes> mode(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
    }
}
