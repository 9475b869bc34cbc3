/*
 * Shows the user's drug orders in a list and lets each row open the order details, pay, leave an
 * evaluation, track logistics or confirm receipt. The owning DrugOrderListActivity fetches the
 * pages. showOrders replaces the list with whatever the activity hands over. When the list nears
 * its end, the scroll listener raises activity.pageNo and calls activity.requestOrders, and
 * loadMoreFailed undoes that raise. isLoadingMore is shared by these three paths so that only one
 * page request is pending at a time. Confirming receipt sends a request and, on code 0, posts
 * OrderRefreshEvent on EventBus.
 */
package com.example.mdrugs.ui.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugAddToCenterRequest;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
import com.example.mdrugs.ui.adapter.OrderListAdapter;
import com.example.mdrugs.ui.activity.DrugEvaluateActivity;
import com.example.mdrugs.ui.activity.DrugOrderDetailsActivity;
import com.example.mdrugs.ui.activity.DrugOrderListActivity;
import com.example.mdrugs.ui.activity.DrugPayActivity;
import com.example.mdrugs.ui.activity.DrugQueryLogisticsActivity;
import com.example.mdrugs.ui.event.OrderRefreshEvent;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.page.BaseDialog;

import org.greenrobot.eventbus.EventBus;

public class DrugOrderListFragment extends BaseDialog implements View.OnClickListener {

    private RecyclerView listData;
    /**
     * Item callbacks read this list by adapter position at click time, so its order must match
     * what the adapter shows.
     */
    ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> orderLists = new ArrayList<>();
    OrderListAdapter adapter;
    //加载更多
    private LinearLayoutManager linearlayoutmanager;
    private DrugOrderListActivity activity;
    private int page = 0;
    /**
     * Set by the scroll listener and cleared by showOrders or loadMoreFailed; while true, no
     * further page is requested.
     */
    private boolean isLoadingMore;
    private View rvNurseNone;
    private DrugAddToCenterRequest addRequest;

    public DrugOrderListFragment(Context context) {
        super(context);
    }

    public void showOrders(ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> listDetails, DrugOrderListActivity activity) {
        this.activity = activity;
        // A delivered result ends the pending load, so the next scroll to the end may ask for
        // another page.
        isLoadingMore = false;
        // Earlier rows are cleared here, so the activity must pass every order loaded so far, not
        // just the newest page.
        orderLists.clear();
        orderLists.addAll(listDetails);
        Log.e("listDetails ", listDetails.toString());
        // An empty result hides the list and shows the rvNurseNone placeholder instead.
        if (orderLists.size() > 0) {
            listData.setVisibility(View.VISIBLE);
            rvNurseNone.setVisibility(View.GONE);
            // The adapter was already built in onInit, so this call takes initAdapter's else
            // branch: it passes isLastPage on and redraws the rows.
            initAdapter(listData);
        } else {
            listData.setVisibility(View.GONE);
            rvNurseNone.setVisibility(View.VISIBLE);
        }
    }

    /** The page request failed: the next scroll to the end asks for that page again. */
    public void loadMoreFailed() {
        // If a scroll has raised pageNo from 2 to 3 and the load fails, pageNo drops back to 2,
        // and the next trigger asks for 3 again. The pageNo > 1 check keeps the count from going
        // below 1.
        if (isLoadingMore && activity.pageNo > 1) {
            activity.pageNo--;
        }
        isLoadingMore = false;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.pager_drug_order_lists);
        listData = (RecyclerView) findViewById(R.id.rc_data);
        rvNurseNone = findViewById(R.id.rv_nurse_none);

        // initAdapter sets this same manager on the list, and the scroll listener reads positions
        // from it.
        linearlayoutmanager = new LinearLayoutManager(context);
        initAdapter(listData);
        listData.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = linearlayoutmanager.findLastCompletelyVisibleItemPosition();
                    // Fires once scrolling stops with the second-to-last row or a later one fully
                    // visible. With 10 orders that means lastPosition of 8 or more.
                    if (lastPosition >= orderLists.size() - 2 && !activity.isLastPage && !isLoadingMore) {
                        isLoadingMore = true;
                        adapter.setLoadingMore(true);
                        // The page number is raised before requestOrders is called, so the request
                        // reads the new value. loadMoreFailed reverses it.
                        activity.pageNo++;
                        activity.requestOrders();
                    }
                }
            }
        });

    }

    private void initAdapter(RecyclerView listData) {
        listData.setLayoutManager(linearlayoutmanager);
        // The adapter and its click listener are created only once. Later calls just refresh the
        // rows.
        if (adapter == null) {
            adapter = new OrderListAdapter(orderLists, context.getResources(), context);
            adapter.setOnOrderItemClickListener(new OrderListAdapter.OnOrderItemClickListener() {
                @Override
                public void onDetailsClick(int pos) {
                    IntentUtil.startActivity(DrugOrderDetailsActivity.class, new String[]{orderLists.get(pos).getOrderNumber() + ""});
                }

                @Override
                public void onActionClick(int pos) {
                    DrugSubmitOrderRes.DrugSubmitOrderDetails bean = orderLists.get(pos);
                    String type = bean.getStatus();
                    // TextUtils.equals also accepts a null status. Statuses other than "0", "2"
                    // and "3" do nothing on an action click.
                    if (TextUtils.equals("0", type)) {//待支付

                        // The pay screen gets three strings in this order: total payable, order
                        // number, invalid seconds.
                        IntentUtil.startActivity(DrugPayActivity.class, new String[]{bean.getOrderSummary().getStrTotalPayable() + "", bean.getOrderNumber(), bean.getInvalidSeconds() + ""});

                    } else if (TextUtils.equals("3", type)) { //已完成

                        IntentUtil.startActivity(DrugEvaluateActivity.class, bean);

                    } else if (TextUtils.equals("2", type)) {  //待收货

                        AlertDialog.Builder aler = new AlertDialog.Builder(activity);
                        aler.setMessage("是否确认收货？");
                        aler.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The order is looked up again at pos when "yes" is tapped, not
                                // when the dialog was built.
                                confirmReceive(orderLists.get(pos));
                            }
                        });
                        aler.setNegativeButton("否", null);
                        aler.show();
                    }
                }

                @Override
                public void onLogisticsClick(int pos) {
                    DrugSubmitOrderRes.DrugSubmitOrderDetails bean = orderLists.get(pos);
                    IntentUtil.startActivity(DrugQueryLogisticsActivity.class, new String[]{bean.getOrderNumber() + ""});
                }
            });
            listData.setAdapter(adapter);
        } else {
            // The adapter is told whether the activity has reached the last page before it
            // redraws.
            adapter.setLastPage(activity.isLastPage);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void loadData() {
    }


    /**
     * The request object is reused, and its callback is replaced on each call. This method does
     * not change orderLists; any refresh on success is left to whoever subscribes to
     * OrderRefreshEvent. A nonzero code or a failure shows the server's message in a toast.
     */
    private void confirmReceive(DrugSubmitOrderRes.DrugSubmitOrderDetails info) {

        if (addRequest == null) {
            addRequest = new DrugAddToCenterRequest(this);
        }

        DrugDetailsReq req = addRequest.getRequest();
        req.setLoginUserId(application.getUser().id);
        req.setOrderNumber(info.getOrderNumber());
        addRequest.setCallback(new DrugAddToCenterRequest.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                DrugAddToCenterRes response = (DrugAddToCenterRes) data;
                if (response.getCode() == 0) {
                    EventBus.getDefault().post(new OrderRefreshEvent());
                } else {
                    ToastUtil2.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        addRequest.request();
        // The loading indicator appears after the request starts, and both callbacks dismiss it.
        showLoading();
    }
}
