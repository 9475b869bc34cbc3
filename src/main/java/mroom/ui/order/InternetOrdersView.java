/*
 * Shows the current user's online orders in a paged, pull-to-refresh list and lets the user open
 * an order, start its video call or cancel it. onInit builds the list and presenters, then
 * loadData requests the first page. Each reply comes back through onResponse, which switches on
 * the response code to fill or extend the adapter, refresh order states, launch the video room or
 * mark a cancelled order. Cancelling goes through a confirmation dialog whose callback sends the
 * cancel request for selectedOrder, and the success reply both redraws that row and posts an
 * OrderEvent. EventBus registration made in onInit is undone in onDestroy.
 */
package mroom.ui.order;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.common.IntentUtil;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.page.BaseDialog;
import modulebase.ui.view.dialog.CallDialog;

import mroom.R;
import mroom.net.manager.order.OrderActionRequest;
import mroom.net.manager.order.OrderListPresenter;
import mroom.net.manager.order.OrderStatePresenter;
import mroom.net.manager.video.OrderStatusPresenter;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.video.VideoInfo;
import mroom.ui.adapter.order.OrderListAdapter;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.order.MRoomAllOrdersActivity;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.event.OrderEvent;

import mvideo.ui.t3video.VideoPlayerController;
import mvideo.ui.t3video.manager.VideoRoomLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：线上订单
 */
public class InternetOrdersView extends BaseDialog implements View.OnClickListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    OrderListAdapter adapter;
    OrderListPresenter listPresenter;
    OrderStatusPresenter statusPresenter;
    private OrderStatePresenter statePresenter;
    private OrderActionRequest cancelPresenter;
    /**
     * Ids of orders whose state type is 6, gathered across pages: recreated for the first page and
     * appended to for later ones, then sent whole, so each state request covers every such order
     * loaded so far.
     */
    private ArrayList<String> selectedDdids;
    private CallDialog cancelDialog;
    /**
     * Order the cancel dialog was opened for; onDialogBack sends its fields and the cancel reply
     * marks it, so it must not change between the tap and that reply.
     */
    private GhBespeakList selectedOrder;
    /**
     * Supplied through setActivity; the video reply in onResponse uses it to launch the room, so
     * it has to be set before such a reply arrives.
     */
    private MRoomAllOrdersActivity activity;

    public InternetOrdersView(Context context) {
        super(context);
    }

    public void setActivity(MRoomAllOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.page_internet_order_page);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.view_sl);
        recyclerView = (RecyclerView) findViewById(R.id.view_rv);
        // initList must run first because it creates listPresenter, which the next lines
        // configure.
        initList();

        UserPat patInfo = application.getUser();
        // The user's id is handed to the list presenter before the first request goes out.
        listPresenter.setPatId(patInfo.id);
        statusPresenter = new OrderStatusPresenter(this);
        statePresenter = new OrderStatePresenter(this);
        loadData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initList() {
        // Pull-to-refresh goes through loadData, so it always restarts from the first page.
        swipeRefresh.setOnRefreshListener(this::loadData);
        setRefreshLayout(swipeRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OrderListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setRefreshLayout(swipeRefresh);
        adapter.setOnOrderActionListener(new OrderActionHandler());
        // Load-more calls the presenter without resetting its page, unlike loadData, which resets
        // to the first page first.
        adapter.setOnLoadingListener(new RefreshListener());
        listPresenter = new OrderListPresenter(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    class RefreshListener implements RefreshListView.OnLoadingListener {

        @Override
        public void onLoading(boolean manual) {
            listPresenter.request();
        }
    }

    class OrderActionHandler implements OrderListAdapter.OrderActionListener {
        @Override
        public void onVideoClick(boolean enabled, GhBespeakList order) {
            // A disabled video button does nothing; otherwise the status request for that order's
            // ddid is sent, and its reply opens the video room in onResponse.
            if (enabled) {
                VideoPlayerController.startVideo();
                statusPresenter.setDdid(order.ddid);
                statusPresenter.request();
            }
        }

        @Override
        public void onCancel(GhBespeakList order) {
            // Kept so the dialog callback and the cancel reply both act on this order.
            selectedOrder = order;
            showCancelDialog();
        }
        @Override
        public void onDetail(GhBespeakList order) {
            IntentUtil.startActivity(MRoomOrderDetailActivity.class, order);
        }
    }

    /**
     * Requests states in one batch for orders whose getOrderSateType is 6. clear is true for the
     * first page and starts a fresh id list; later pages append. Example: page one has two such
     * orders and page two one more, so the second request carries three ids. An empty page, or one
     * where no order qualifies and none were kept, sends nothing.
     */
    private void queryOrderStates(List<GhBespeakList> orders, boolean clear) {
        if (orders == null || orders.size() == 0)
            return;
        if (clear)
            selectedDdids = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            GhBespeakList order = orders.get(i);
            int type = order.getOrderSateType();
            if (type == 6) {
                String ddid = order.ddid;
                selectedDdids.add(ddid);
            }
        }
        if (selectedDdids.size() == 0)
            return;
        int size = selectedDdids.size();
        String[] array = selectedDdids.toArray(new String[size]);
        if (array == null || array.length == 0)
            return;
        statePresenter.setOrderIds(array);
        statePresenter.request();
    }

    @Override
    public void onResponse(int what, Object object, String error, String url) {
        // Every reply ends the pull-to-refresh spinner, whichever request it answers.
        if (swipeRefresh.isRefreshing()){
            swipeRefresh.setRefreshing(false);
        }
        switch (what) {
            case 7021:  //获取在线预约订单列表
                List<GhBespeakList> orders = (List<GhBespeakList>) object;
                // The first page replaces both the rows and the id list; later pages append to
                // both.
                if (listPresenter.isFirstPage()) {
                    queryOrderStates(orders, true);
                    adapter.setData(orders);
                } else {
                    queryOrderStates(orders, false);
                    adapter.addData(orders);
                }
                // Load-more stays on only while the presenter reports another page, and
                // loadingSucceed is told whether the whole list is now empty.
                adapter.setLoadMore(listPresenter.isNextPage());
                adapter.loadingComplete();
                loadingSucceed(adapter.getItemCount() == 0, true);
                break;
            case 900:
                // The batch state reply is a list of orders that the adapter merges into its rows.
                orders = (List<GhBespeakList>) object;
                adapter.updateStates(orders);
                break;
            case 54564:
                VideoInfo videoInfo = (VideoInfo) object;
                // The reply's room number and the request url go to the video launcher, which also
                // needs the host activity.
                if (videoInfo != null) VideoRoomLauncher.getInstance(activity.getApplication()).
                        fromPatientNetCheck(activity, videoInfo.room.roomNo, url);
                break;
            case 2328:
                // This reply is taken as a successful cancel: the kept order gets status "4", its
                // row is redrawn, and an OrderEvent of type 1 aimed at MRoomHomeActivity is
                // posted. error is replaced so the base handler receives the success text.
                selectedOrder.ddzt = "4";
                adapter.updateItem(selectedOrder);
                OrderEvent event1 = new OrderEvent();
                event1.order = selectedOrder;
                event1.type = 1;
                event1.setClsName(MRoomHomeActivity.class);
                EventBus.getDefault().post(event1);
                error = "取消成功";
                break;
            default:
                // Any code not listed above is treated as a failed load.
                loadingFailed();
                break;
        }
        dismissLoading();
        // The url is not passed on; the base handler gets an empty string.
        super.onResponse(what, object, error, "");
    }

    private void showCancelDialog() {
        // The dialog is built once and reused, with this page as its callback listener.
        if (cancelDialog == null) {
            cancelDialog = new CallDialog(context);
            cancelDialog.setOnDialogBackListener(this);
            cancelDialog.setContent("取消预约", "取消预约后无法撤销。如有退费将会在10个工作日内退回您的支付账户。", "我再想想", "确定取消");
            cancelDialog.setMsgGravity(Gravity.CENTER);
            cancelDialog.setMsgColor(0xFF666666);
            cancelDialog.setBtnColor(0xFF999999, 0xFFFF4859);
        }
        cancelDialog.show();
    }

    @Override
    public void onDialogBack(int tag, int index, String... params) {
        super.onDialogBack(tag, index, params);
        cancelDialog.dismiss();
        // Index 1 returns without sending anything; any other index sends the cancel request built
        // from the selected order and shows loading until onResponse dismisses it.
        if (index == 1)
            return;
        if (cancelPresenter == null)
            cancelPresenter = new OrderActionRequest(this);
        cancelPresenter.setTodayRegistration(selectedOrder.isTodayRegistration());
        cancelPresenter.request(selectedOrder.yyid, selectedOrder.jzkh, selectedOrder.ddid, selectedOrder.qhmm, selectedOrder.hyrq);
        cancelPresenter.setDdid(selectedOrder.ddid);
        showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderEvent event) {
        // Only events tagged for this class are handled. Type 3 reloads from the first page; any
        // other type redraws the event's order.
        if (!event.toCompareTag(getClass().getName()))
            return;
        if (event.type == 3) {
            loadData();
        } else {
            adapter.updateItem(event.order);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Resetting paging first makes the reply count as the first page, so it replaces the list.
        listPresenter.setFirstPage();
        listPresenter.request();
    }
}
