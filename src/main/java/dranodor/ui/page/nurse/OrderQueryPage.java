/*
 * Lists the user's home nursing orders, reusing the rows, actions and layout of OrderListAdapter.
 * The page starts in the loading state and calls loadData from onInit. loadData reuses one
 * OrderListApi, sets the user id and status on it each time, and gives it a fresh callback. That
 * callback either fills the rows or marks the load as failed.
 */
package dranodor.ui.page.nurse;

import android.content.Context;

import dranodor.net.nurse.service.OrderListApi;
import dranodor.net.res.nurse.GetOrderListRes;
import dranodor.ui.pages.order.OrderListAdapter;

/**
 * The page of NurseQueryActivity (护理咨询): the patient's home nursing orders in every state, each
 * with what its state offers, or the empty note when there are none.
 */
public class OrderQueryPage extends OrderListAdapter {

    private OrderListApi request;

    public OrderQueryPage(Context context) {
        // Passing true starts the page in the loading state, so nothing shows until loadingSucceed
        // or loadingFailed is called.
        super(context, true);
    }

    @Override
    protected void onInit() {
        // The layout and the RecyclerView have to be set up before loadData, whose callback calls
        // setData.
        super.onInit();
        loadData();
    }

    @Override
    public void loadData() {
        if (request == null) {
            request = new OrderListApi(this);
        }
        request.getRequest().setLoginUserId(application.getUser().id);
        request.getRequest().setStatus("");
        request.setCallback(new OrderListApi.Callback() {
            @Override
            public void onSuccess(Object o) {
                GetOrderListRes res = (GetOrderListRes) o;
                // A non-zero code or a null list counts as a failure, so setData is never handed
                // null.
                if (res.getCode() != 0 || res.getObj() == null) {
                    loadingFailed();
                    return;
                }
                setData(res.getObj());
                // An empty list makes loadingSucceed show the empty note instead of rows.
                loadingSucceed(res.getObj().isEmpty(), true);
            }

            @Override
            public void onFail(String msg) {
                loadingFailed();
            }
        });
        request.request();
    }
}
