package modulebase.net.base;

import android.text.TextUtils;

import com.retrofits.net.common.RequestContext;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * A request to the server: initRequest builds the body (run once, by the constructor, so callers
 * can fill it at once), request() sends it through send.
 */
public abstract class BaseRequest {

    private final RequestContext requestContext;
    private Object request;

    public BaseRequest(RequestContext requestContext) {
        this.requestContext = requestContext;
        initRequest();
    }

    /**
     * Builds the body and hands it to setRequest.
     */
    protected abstract void initRequest();

    /**
     * Posts the body; retrofit is built on url, the current base URL.
     */
    protected abstract void send(Retrofit retrofit, String url);

    protected void setRequest(Object request) {
        this.request = request;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    /**
     * The headers of every request: the login token, when there is one.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = HttpSession.getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }
        return headers;
    }

    public void request() {
        String url = ApiConfig.BASE_URL;
        send(RetrofitProvider.getRetrofit(url), url);
    }
}
