/*
 * Fetches one help article, either by id or by system title, and unwraps the reply to its
 * HelpDetailsRes payload. After initRequest registers the body, one of the request methods sets
 * the service name and key, and send posts it through HelpService.getHelpDetails, with success
 * reaching the base as 800.
 */
package maccount.net.help;

import maccount.net.req.help.HelpDetailsReq;
import maccount.net.res.help.HelpDetailsRes;

import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RequestContext;
import modulebase.net.base.BaseRequest;
import modulebase.net.api.ResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HelpDetailsRequest extends BaseRequest {
    private HelpDetailsReq request;

    public HelpDetailsRequest(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    protected void initRequest() {
        request = new HelpDetailsReq();
        setRequest(request);
    }

    public void requestNewsById(String id){
        request.id=id;
        request.service = "smarthos.information.news.info";
    }
    /**
     * Same as requestSystemNewsByTitle called with the default title.
     */
    public  void requestDefaultSystemNews(){
        request.newsTitle ="使用条款"; //默认为使用条款
        request.service ="smarthos.information.news.system.list";
    }
    /**
     * Neither lookup clears the field the other sets, so on a reused request both id and newsTitle
     * can go out in one body.
     */
    public  void requestSystemNewsByTitle(String title){
        request.newsTitle =title;
        request.service ="smarthos.information.news.system.list";
    }
    @Override
    protected void send(Retrofit retrofit, String tag) {
        retrofit.create(HelpService.class).getHelpDetails(getHeaders(), request)
                .enqueue(new ResponseCallback<MBaseResultObject<HelpDetailsRes>>(this, request, tag) {
                    @Override
                    public Object getData(Response<MBaseResultObject<HelpDetailsRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return super.getSuccessCode(800);
                    }
                });
    }
}
