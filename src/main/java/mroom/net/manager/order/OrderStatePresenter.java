/*
 * Looks up the current states of the given orders. setOrderIds puts the ids into the body that
 * initRequest created, and send posts it through OrderApi.states. The ResponseCallback passes the
 * answer's list on and replaces the server's codes with fixed success and failure codes.
 */
package mroom.net.manager.order;

import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.req.order.OrderStateReq;
import mroom.net.res.order.GhBespeakList;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The current states of orders (setOrderIds); the context gets 900 with a List of GhBespeakList
 * (ddid and ddzt), or 901 on failure.
 */
public class OrderStatePresenter extends BaseRequest {
    /**
     * Created in initRequest; setOrderIds writes into it, so initRequest must run first.
     */
    private OrderStateReq req;

    public OrderStatePresenter(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new OrderStateReq();
        req.service = "smarthos.yygh.order.state.list";
        setRequest(req);
    }

    public void setOrderIds(String[] ddids) {
        // The array is kept by reference, not copied.
        req.ddids = ddids;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        retrofit.create(OrderApi.class).states(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<GhBespeakList>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<GhBespeakList>> response) {
                        // Passed on as it is, without matching the items to the ids that were
                        // sent.
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return 900;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        // Neither the code nor the message changes the result: failure is always
                        // 901.
                        return 901;
                    }
                });
    }
}
