package modulebase.net.manager.check;

import com.retrofits.net.common.RequestContext;

import modulebase.net.api.CommonApi;
import modulebase.net.api.ListenerCallback;
import modulebase.net.api.ResultListener;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.HttpSession;
import modulebase.net.req.check.ExistCheckReq;
import modulebase.net.res.check.CheckExistRes;

import retrofit2.Retrofit;

/**
 * Asks whether the current login token has expired; the listener gets a CheckExistRes.
 * initRequest takes the token of that moment.
 */
public class ExistCheckRequest extends BaseRequest {
    private ExistCheckReq req;
    private ExistCheckListener listener;

    public ExistCheckRequest(RequestContext context) {
        super(context);
    }

    @Override
    public void initRequest() {
        req = new ExistCheckReq();
        req.service = "smarthos.user.token.exist.check";
        req.token = HttpSession.getToken();
        setRequest(req);
    }

    public void setListener(ExistCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CommonApi.class).existCheck(getHeaders(), req).enqueue(new ListenerCallback<CheckExistRes>(listener));
    }

    public interface ExistCheckListener extends ResultListener {
    }
}
