/*
 * Fetches the common guide list for the help center. initRequest creates and registers an empty
 * HelpReq, requestGuideList sets only its service name, and send posts it through
 * HelpService.getHelpList.
 */
package maccount.net.help;

import maccount.net.req.help.HelpReq;
import maccount.net.res.help.HelpRes;

import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RequestContext;
import modulebase.net.base.BaseRequest;
import modulebase.net.api.ResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HelpListRequest extends BaseRequest {
    private HelpReq request;

    public HelpListRequest(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new HelpReq();
        setRequest(request);
    }

    public void requestGuideList() {
        request.service = "smarthos.information.news.commguide.list";
    }

    @Override
    protected void send(Retrofit retrofit, String tag) {
        retrofit.create(HelpService.class).getHelpList(getHeaders(), request)
                .enqueue(new ResponseCallback<MBaseResultObject<HelpRes>>(this, request) {
                    @Override
                    public Object getData(Response<MBaseResultObject<HelpRes>> response) {
                        return response.body().list;
                    }
                });
    }
}
