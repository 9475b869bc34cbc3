/*
 * Shows the patient's paged list of network clinic appointments with pull to refresh and load
 * more. It also handles cancelling an appointment through a confirm dialog and opening a video
 * room for an order. Results from several presenters come back through onResponse, which uses the
 * request code to pick the branch. Page results feed the adapter and also collect ids of orders
 * whose state type is 6, for a follow-up status query. selectedOrder is shared between the tap
 * handler, the dialog callback and the cancel response. An EventBus subscription, registered in
 * onCreate and removed in onDestroy, lets other screens refresh or patch the list.
 */
package mroom.ui.activity.order;

import android.os.Bundle;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.dialog.CallDialog;
import modulebase.util.common.IntentUtil;

import mroom.R;
import mroom.net.manager.order.OrderActionRequest;
import mroom.net.manager.order.OrderListPresenter;
import mroom.net.manager.order.OrderStatePresenter;
import mroom.net.manager.video.OrderStatusPresenter;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.video.VideoInfo;
import mroom.ui.adapter.order.OrderListAdapter;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.event.OrderEvent;

import mvideo.ui.t3video.VideoPlayerController;
import mvideo.ui.t3video.manager.VideoRoomLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的网络门诊预约列表
 */
public class MRoomOrderActivity extends BaseActivity {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    OrderListAdapter orderAdapter;
    OrderListPresenter listPresenter;
    OrderStatusPresenter roomRequest;
    private CallDialog cancelDialog;
    private OrderActionRequest actionRequest;
    private OrderStatePresenter statusRequest;

    /**
     * The order last tapped for cancel. It is read later by onDialogBack and by the cancel
     * response branch, so it must stay set until that response arrives.
     */
    private GhBespeakList selectedOrder;
    /**
     * Ids of orders with state type 6, collected across all loaded pages since the last first-page
     * load.
     */
    private ArrayList<String> pendingIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc_swipe, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的网络门诊预约");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        // initList must run before setPatId, because it is where listPresenter is created.
        initList();
        UserPat pat = application.getUser();
        listPresenter.setPatId(pat.id);
        roomRequest = new OrderStatusPresenter(this);
        statusRequest = new OrderStatePresenter(this);
        loadData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with arg0 "1", Back opens the home activity and closes this
        // one instead of just popping it.
        String ps = getStringArg("arg0");
        if ("1".equals(ps)) {
            IntentUtil.startActivity(MRoomHomeActivity.class);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    protected void initList() {
        setRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderListAdapter();
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setRefreshLayout(refreshLayout);
        orderAdapter.setOnOrderActionListener(new OrderItemListener());
        orderAdapter.setOnLoadingListener(new RefreshListener());
        listPresenter = new OrderListPresenter(this);
    }

    @Override
    protected void loadData() {
        // Reset to the first page so the response takes the replace path in onResponse rather than
        // the append path.
        listPresenter.setFirstPage();
        listPresenter.request();
    }

    // 收集状态类型为 6 的订单号并查询其状态
    private void fillOrders(List<GhBespeakList> orders, boolean clearAll) {
        if (orders == null || orders.size() == 0) return;
        // Only a first-page load starts a new id list; later pages append. For example, page 1
        // with orders a and b in state 6 gives [a, b], then page 2 with c gives [a, b, c], and the
        // status query is sent for all three.
        if (clearAll) pendingIds = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            GhBespeakList order = orders.get(i);
            if (order.getOrderSateType() == 6) {
                String ddId = order.ddid;
                pendingIds.add(ddId);
            }
        }
        if (pendingIds.size() == 0) return;
        String[] ids = pendingIds.toArray(new String[pendingIds.size()]);
        if (ids == null || ids.length == 0) return;
        statusRequest.setOrderIds(ids);
        statusRequest.request();
    }

    @Override
    public void onResponse(int requestCode, Object result, String error, String tag) {
        // Every response, including failures, stops the pull-to-refresh spinner.
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        switch (requestCode) {
            case 2328:
                // A cancel succeeded. The held order is marked with status "4" in place, and the
                // success text replaces error before it reaches super.onResponse. Then a type 1
                // event carrying the order is posted, addressed to the home activity.
                GhBespeakList cancelOrder = selectedOrder;
                cancelOrder.ddzt = "4";
                orderAdapter.updateItem(cancelOrder);
                error = "取消成功";
                OrderEvent event = new OrderEvent();
                event.order = selectedOrder;
                event.type = 1;
                event.setClsName(MRoomHomeActivity.class);
                EventBus.getDefault().post(event);
                break;
            case 7021:
                List<GhBespeakList> orders = (List<GhBespeakList>) result;
                // The presenter's page state picks replace or append, and load-more stays enabled
                // only while it reports another page.
                if (listPresenter.isFirstPage()) {
                    fillOrders(orders, true);
                    orderAdapter.setData(orders);
                } else {
                    fillOrders(orders, false);
                    orderAdapter.addData(orders);
                }
                orderAdapter.setLoadMore(listPresenter.isNextPage());
                orderAdapter.loadingComplete();
                loadingSucceed(orderAdapter.getItemCount() == 0, true);
                break;
            case 900:
                // The status query's results patch the states of matching rows in the adapter.
                List<GhBespeakList> stateOrders = (List<GhBespeakList>) result;
                orderAdapter.updateStates(stateOrders);
                break;
            case 54564:
                VideoInfo room = (VideoInfo) result;
                // Launches the video room by its room number, passing the response tag through.
                if (room != null) VideoRoomLauncher.getInstance(getApplication()).
                        fromPatientNetCheck(this, room.room.roomNo, tag);
                break;
            default:
                loadingFailed();
                break;
        }
        // Any loading spinner from showLoading is dismissed here. The tag is passed up empty while
        // error may hold the success text.
        dismissLoading();
        super.onResponse(requestCode, result, error, "");
    }

    @Override
    public void onDialogBack(int requestCode, int failType, String... errMsg) {
        super.onDialogBack(requestCode, failType, errMsg);
        // The dialog closes on either button. failType 1 ends here with no request, and any other
        // value goes on to cancel selectedOrder.
        cancelDialog.dismiss();
        if (failType == 1) {
            return;
        }
        if (actionRequest == null) actionRequest = new OrderActionRequest(this);
        actionRequest.setTodayRegistration(selectedOrder.isTodayRegistration());
        // Sends the cancel request with the selected order's fields. The result comes back in
        // onResponse under code 2328, which also ends the loading spinner shown below.
        actionRequest.request(selectedOrder.yyid, selectedOrder.jzkh, selectedOrder.ddid,
                selectedOrder.qhmm, selectedOrder.hyrq);
        actionRequest.setDdid(selectedOrder.ddid);
        showLoading();
    }

    class OrderItemListener implements OrderListAdapter.OrderActionListener {

        @Override
        public void onCancel(GhBespeakList order) {
            // selectedOrder stays set for the cancel result and for onDialogBack.
            selectedOrder = order;
            showCancelDialog();
        }

        @Override
        public void onDetail(GhBespeakList order) {
            IntentUtil.startActivity(MRoomOrderDetailActivity.class, order);
        }

        @Override
        public void onVideoClick(boolean showVideo, GhBespeakList order) {
            // Showing a video stops any playback already running, then asks for the room.
            if (showVideo) {
                VideoPlayerController.stop();
                roomRequest.setDdid(order.ddid);
                roomRequest.request();
            }
        }
    }

    /**
     * The dialog is created once and reused. Because this activity is its back listener, the
     * button choice arrives in onDialogBack.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new CallDialog(this);
            cancelDialog.setOnDialogBackListener(this);
            cancelDialog.setContent("取消预约",
                    "取消预约后无法撤销。如有退费将会在10个工作日内退回您的支付账户。",
                    "我再想想", "确定取消");
            cancelDialog.setGravity(Gravity.CENTER);
            cancelDialog.setTitleColor(0xff666666);
            cancelDialog.setBtnColor(0xff999999, 0xffff4859);
        }
        cancelDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderEvent event) {
        // Ignores events not tagged for this class. Type 3 reloads from the first page, and any
        // other type replaces the matching row with the event's order.
        if (!event.toCompareTag(getClass().getName())) return;
        if (event.type == 3) {
            loadData();
        } else {
            orderAdapter.updateItem(event.order);
        }
    }

    /**
     * Load more calls request without setFirstPage, so it continues from the presenter's current
     * page, and onResponse appends the result.
     */
    class RefreshListener implements RefreshListView.OnLoadingListener {

        @Override
        public void onLoading(boolean fromUser) {
            listPresenter.request();
        }

    }
}
