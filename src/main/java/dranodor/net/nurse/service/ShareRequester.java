/*
 * Fetches the share link. initRequest builds a ShareReq that names the service and registers it.
 * Callers fill that object through getRequest, and send posts it through ApiService.getShareUrl to
 * a ReplyCallback.
 */
package dranodor.net.nurse.service;

import com.retrofits.net.common.RequestContext;

import dranodor.net.req.nurse.ShareReq;
import dranodor.net.res.nurse.GetShareUrlRes;
import modulebase.net.base.ApiConfig;
import modulebase.net.base.BaseRequest;
import modulebase.net.base.RetrofitProvider;
import retrofit2.Retrofit;

/**
 * The link to download the app, with the user as inviter. The listener receives a
 * GetShareUrlRes, typed as Object.
 */
public class ShareRequester extends BaseRequest {
    private ShareListener listener;
    private ShareReq request;

    public ShareRequester(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new ShareReq();
        request.service = "smarthos.home.share.qrcode";
        setRequest(request);
    }

    @Override
    protected void send(Retrofit retrofit, String host) {
        // Both arguments go unused and the client is built for ApiConfig.BASE_URL. The listener
        // field is read when the lambda runs.
        RetrofitProvider.getRetrofit(ApiConfig.BASE_URL).create(ApiService.class).getShareUrl(getHeaders(), request).enqueue(new ReplyCallback<GetShareUrlRes>(() -> listener));
    }

    /**
     * Returns the live request, so setLoginUserId on it changes what send posts. It is null until
     * initRequest runs.
     */
    public ShareReq getRequest() {
        return request;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener extends ReplyCallback.Listener {
    }
}
