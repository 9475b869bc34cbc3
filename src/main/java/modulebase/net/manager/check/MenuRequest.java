package modulebase.net.manager.check;

import com.retrofits.net.common.RequestContext;

import modulebase.net.api.CommonApi;
import modulebase.net.api.ListenerCallback;
import modulebase.net.api.ResultListener;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.check.CheckIsShowRes;

import retrofit2.Retrofit;

/**
 * Loads the app's menus, all modules at once; the callback gets a CheckIsShowRes.
 */
public class MenuRequest extends BaseRequest {
    private MBaseReq req;
    private MenuCallback callback;

    public MenuRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.app.menu.control.list";
        setRequest(req);
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(CommonApi.class).menus(getHeaders(), req).enqueue(new ListenerCallback<CheckIsShowRes>(callback));
    }

    public interface MenuCallback extends ResultListener {
    }
}
