/*
 * Pages through a patient's bookings. The page counter starts at 0, send asks for the page after
 * it, and the callback stores that page number and whether the answer was full, so the next
 * request continues from there. setFirstPage resets the counter so that the following request asks
 * for page 1 again. isFirstPage and isNextPage read this stored state.
 */
package mroom.net.manager.order;

import com.retrofits.net.common.RequestContext;

import java.util.List;

import modulebase.net.api.ResponseCallback;
import modulebase.net.base.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.req.order.OrderListReq;
import mroom.net.res.order.GhBespeakList;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A patient's bookings page by page: each request() asks for the next page (setFirstPage starts
 * over); the context gets 7021 with the page's List of GhBespeakList, or 7022 on failure.
 */
public class OrderListPresenter extends BaseRequest {
    /**
     * Created in initRequest and used by setPatId and send, so initRequest must run first.
     */
    private OrderListReq req;
    /** The page the last answer was for, and whether it was full. */
    private int page;
    private boolean nextPage;

    public OrderListPresenter(RequestContext context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        req = new OrderListReq();
        req.service = "smarthos.yygh.order.list";
        setRequest(req);
    }

    public void setPatId(String patId) {
        req.patId = patId;
    }

    public void setFirstPage() {
        // Only resets the counter; the next request() then asks for page 1.
        page = 0;
    }

    public boolean isFirstPage() {
        // True once the answer to page 1 has been handled, since page holds the last answered
        // page.
        return page == 1;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    @Override
    protected void send(Retrofit retrofit, String url) {
        // For example, after page 2 has been answered this asks for page 3.
        req.pageNum = page + 1;
        retrofit.create(OrderApi.class).orders(getHeaders(), req)
                .enqueue(new ResponseCallback<MBaseResultObject<GhBespeakList>>(this, req) {
                    @Override
                    public Object getData(Response<MBaseResultObject<GhBespeakList>> response) {
                        List<GhBespeakList> list = response.body().list;
                        // The counter moves only when an answer is handled here, so repeating
                        // after a failure asks for the same page again.
                        page = req.pageNum;
                        // A full page means more may follow. With a pageSize of 10, an answer of
                        // 10 items sets this true, while 7 items or null set it false.
                        nextPage = list != null && list.size() >= req.pageSize;
                        return list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return 7021;
                    }

                    @Override
                    public int getFailedCode(int code, String msg) {
                        return 7022;
                    }
                });
    }
}
