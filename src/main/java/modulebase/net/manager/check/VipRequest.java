package modulebase.net.manager.check;

import com.retrofits.net.common.RequestContext;

import modulebase.net.api.CommonApi;
import modulebase.net.api.ListenerCallback;
import modulebase.net.api.ResultListener;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.check.VipReq;
import modulebase.net.res.check.CheckIsVipRes;

import retrofit2.Retrofit;

/**
 * Asks whether the user of getRequest().loginUserId is a health member; the callback gets a
 * CheckIsVipRes.
 */
public class VipRequest extends BaseRequest {
    private VipReq req;
    private VipCallback callback;

    public VipRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new VipReq();
        req.service = "smarthos.health.member.check";
        setRequest(req);
    }

    public VipReq getRequest() {
        return req;
    }

    public void setCallback(VipCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CommonApi.class).vipCheck(getHeaders(), req).enqueue(new ListenerCallback<CheckIsVipRes>(callback));
    }

    public interface VipCallback extends ResultListener {
    }
}
