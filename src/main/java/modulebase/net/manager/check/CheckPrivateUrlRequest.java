package modulebase.net.manager.check;

import com.retrofits.net.common.RequestContext;

import modulebase.net.api.CommonApi;
import modulebase.net.api.ListenerCallback;
import modulebase.net.api.ResultListener;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.check.CheckPrivateUrlRes;

import retrofit2.Retrofit;

/**
 * Loads the agreement and privacy addresses and the login reminders; the callback gets a
 * CheckPrivateUrlRes.
 */
public class CheckPrivateUrlRequest extends BaseRequest {
    private MBaseReq req;
    private CheckUrlCallback callback;

    public CheckPrivateUrlRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.system.agreement.url";
        setRequest(req);
    }

    public void setCallback(CheckUrlCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CommonApi.class).privateUrl(getHeaders(), req).enqueue(new ListenerCallback<CheckPrivateUrlRes>(callback));
    }

    public interface CheckUrlCallback extends ResultListener {
    }
}
