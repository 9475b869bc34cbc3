/*
 * Fetches the home page news. initRequest builds an MBaseReq with the news list service, and send
 * posts it through HomeApi.news on the Retrofit passed in, handing on the list field of the reply.
 */
package dranodor.net.nurse.home;

import com.retrofits.net.common.RequestContext;

import dranodor.net.res.home.DocNews;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads the latest news of the home page; the context gets 1 with the List of DocNews.
 */
public class HomeDataLoader extends BaseRequest {
    private MBaseReq req;

    public HomeDataLoader(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.information.news.home.list";
        setRequest(req);
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(HomeApi.class).news(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<DocNews>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<DocNews>> response) {
                        // The list, not obj, is passed on, although the call is typed with a
                        // single DocNews.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return 1;
                    }
                });
    }
}
