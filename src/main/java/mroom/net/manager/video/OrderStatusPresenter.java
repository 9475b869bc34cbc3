/*
 * Looks up the video room of one booking. setDdid stores the order id in the body built by
 * initRequest, and the inherited request sends it. send hands the reply's single obj to the shared
 * ResponseCallback.
 */
package mroom.net.manager.video;

import com.retrofits.net.common.RequestContext;

import java.util.Map;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import mroom.net.res.video.VideoInfo;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The video room of the user's online clinic booking (setDdid); the context gets 54564 with the
 * VideoInfo.
 */
public class OrderStatusPresenter extends BaseRequest {
    private Req req;

    public OrderStatusPresenter(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new Req();
        req.service = "smarthos.video.room.info";
        setRequest(req);
    }

    /**
     * Must be called before the request starts, since send posts whatever ddid the body holds at
     * that moment.
     */
    public void setDdid(String ddid) {
        req.ddid = ddid;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(Api.class).room(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<VideoInfo>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<VideoInfo>> response) {
                        // A single object rather than a list.
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // A fixed code whatever server code is passed in, so the context can tell
                        // this reply from others.
                        return 54564;
                    }
                });
    }

    static class Req extends MBaseReq {
        String ddid;
    }

    interface Api {
        @POST("./")
        Call<MBaseResultObject<VideoInfo>> room(@HeaderMap Map<String, String> headers, @Body Req req);
    }
}
