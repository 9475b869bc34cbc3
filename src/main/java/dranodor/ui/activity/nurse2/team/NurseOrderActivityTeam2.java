/*
 * Shows the user's nurse orders as a paged list filtered by five status tabs. Each tab method
 * stores its status code in orderStatus, resets pageNum to 1, highlights its own indicator and
 * label, and calls loadOrders. The scroll listener raises pageNum and calls loadOrders near the
 * end of the list until the server reports the last page. loadOrders replaces orderList on page 1
 * and appends to it on later pages, then refreshes the adapter. A RefreshListEvent222 posted on
 * EventBus reloads the current tab from page 1, and the subscription lasts from onCreate to
 * onDestroy.
 */
package dranodor.ui.activity.nurse2.team;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service2.NextOrderListRequester;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.ui.activity.nurse2.NurseOrderDetailsActivity2;
import dranodor.ui.adapter.NurseOrderAdapter;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的护理订单
 */
public class NurseOrderActivityTeam2 extends BaseActivity {

    private RecyclerView orderRecycler;
    private NurseOrderAdapter orderAdapter;
    private LinearLayoutManager layoutManager;
    private TextView tabAllText;
    private TextView tabOrderText;
    private TextView tabServiceText;
    private TextView tabAssessText;
    private View indicatorAll;
    private View indicatorOrder;
    private TextView tabPayText;
    private View indicatorPay;
    private View indicatorService;
    private View indicatorAssess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_order2);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的护理订单");

        initViews();
        // Must run after initViews, because it touches the indicator views and the adapter; it
        // sends the first request with the empty status of the all tab.
        selectAllTab();
        // Registration comes after the first load, so a RefreshListEvent222 posted before this
        // point is not delivered to this screen.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        orderRecycler = (RecyclerView) findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        orderRecycler.setLayoutManager(layoutManager);
        // orderList is initialised by its field declaration before onCreate runs, so it is not
        // null here; loadOrders changes this list in place and then notifies this adapter, so the
        // field should not be reassigned.
        orderAdapter = new NurseOrderAdapter(orderList, getResources(), this);
        orderAdapter.setOrderClickListener(new NurseOrderAdapter.OrderClickListener() {
            @Override
            public void onOrganizationClick(int position, GetNurseOrderListRes.OrganizationServiceObj serviceObj) {
            }

            @Override
            public void onDetailClick(int position, GetNurseOrderListRes.OrderListObj orderObj) {
                // The order id is turned into a string by concatenation and passed as the only
                // element of the extras array for the details screen.
                IntentUtil.startActivity(NurseOrderDetailsActivity2.class, new String[]{orderObj.orderId + ""});
            }

            @Override
            public void onDeleteClick(int position, GetNurseOrderListRes.OrderListObj orderObj) {

            }

            @Override
            public void onPayClick(int position, GetNurseOrderListRes.OrderListObj orderObj) {

            }
        });
        orderRecycler.setAdapter(orderAdapter);
        //订单列表滚动监听
        orderRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全可见view的位置
                    int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    //剩余2条数据时加载下一页
                    if (lastItemPosition >= orderList.size() - 2) {
                        // Paging starts when the last fully visible index is within two of the
                        // end; with 20 loaded orders, index 18 or 19 qualifies because 18 >= 20 -
                        // 2.
                        if (!isLastPage) {
                            orderAdapter.setLoadingMore(true);
                            // pageNum advances before the request is sent; onError rolls it back
                            // if the request fails.
                            pageNum++;
                            loadOrders();
                        } else {
                            orderAdapter.setLoadingMore(false);
                        }
                    }
                }
            }
        });
        // Each tab container sends its clicks to this activity's onClick.
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        findViewById(R.id.rl_assess).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);

        tabAllText = (TextView) findViewById(R.id.tv_all);
        tabPayText = (TextView) findViewById(R.id.tv_pay);
        tabServiceText = (TextView) findViewById(R.id.tv_service);
        tabAssessText = (TextView) findViewById(R.id.tv_assess);
        tabOrderText = (TextView) findViewById(R.id.tv_order);

        indicatorAll = findViewById(R.id.view_all);
        indicatorPay = findViewById(R.id.view_pay);
        indicatorService = findViewById(R.id.view_service);
        indicatorAssess = findViewById(R.id.view_assess);
        indicatorOrder = findViewById(R.id.view_order);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids that match no tab go to the base class handler.
        if (id == R.id.rl_all) {
            selectAllTab();
        } else if (id == R.id.rl_pay) {
            selectPayTab();
        } else if (id == R.id.rl_order) {
            selectOrderTab();
        } else if (id == R.id.rl_service) {
            selectServiceTab();
        } else if (id == R.id.rl_assess) {
            selectAssessTab();
        } else {
            super.onClick(v);
        }
    }

    private void selectAssessTab() {
        // Every tab method follows the same pattern: it stores its own status code, resets pageNum
        // to 1 so that the response replaces the list, shows only its own indicator, and darkens
        // only its own label.
        orderStatus = "3";
        pageNum = 1;
        indicatorAll.setVisibility(View.INVISIBLE);
        indicatorAssess.setVisibility(View.VISIBLE);
        indicatorPay.setVisibility(View.INVISIBLE);
        indicatorService.setVisibility(View.INVISIBLE);
        indicatorOrder.setVisibility(View.INVISIBLE);

        // The active label uses #333333 and the other four use #888888.
        tabAllText.setTextColor(Color.parseColor("#888888"));
        tabAssessText.setTextColor(Color.parseColor("#333333"));
        tabServiceText.setTextColor(Color.parseColor("#888888"));
        tabPayText.setTextColor(Color.parseColor("#888888"));
        tabOrderText.setTextColor(Color.parseColor("#888888"));

        loadOrders();
    }

    private void selectServiceTab() {
        orderStatus = "2";
        pageNum = 1;
        indicatorAll.setVisibility(View.INVISIBLE);
        indicatorAssess.setVisibility(View.INVISIBLE);
        indicatorPay.setVisibility(View.INVISIBLE);
        indicatorService.setVisibility(View.VISIBLE);
        indicatorOrder.setVisibility(View.INVISIBLE);

        tabAllText.setTextColor(Color.parseColor("#888888"));
        tabAssessText.setTextColor(Color.parseColor("#888888"));
        tabServiceText.setTextColor(Color.parseColor("#333333"));
        tabPayText.setTextColor(Color.parseColor("#888888"));
        tabOrderText.setTextColor(Color.parseColor("#888888"));

        loadOrders();
    }

    private void selectOrderTab() {
        pageNum = 1;
        orderStatus = "8";
        indicatorAll.setVisibility(View.INVISIBLE);
        indicatorAssess.setVisibility(View.INVISIBLE);
        indicatorOrder.setVisibility(View.VISIBLE);
        indicatorPay.setVisibility(View.INVISIBLE);
        indicatorService.setVisibility(View.INVISIBLE);

        tabAllText.setTextColor(Color.parseColor("#888888"));
        tabAssessText.setTextColor(Color.parseColor("#888888"));
        tabServiceText.setTextColor(Color.parseColor("#888888"));
        tabPayText.setTextColor(Color.parseColor("#888888"));
        tabOrderText.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    private void selectPayTab() {
        pageNum = 1;
        orderStatus = "0";
        indicatorAll.setVisibility(View.INVISIBLE);
        indicatorAssess.setVisibility(View.INVISIBLE);
        indicatorPay.setVisibility(View.VISIBLE);
        indicatorService.setVisibility(View.INVISIBLE);
        indicatorOrder.setVisibility(View.INVISIBLE);

        tabAllText.setTextColor(Color.parseColor("#888888"));
        tabAssessText.setTextColor(Color.parseColor("#888888"));
        tabServiceText.setTextColor(Color.parseColor("#888888"));
        tabOrderText.setTextColor(Color.parseColor("#888888"));
        tabPayText.setTextColor(Color.parseColor("#333333"));

        loadOrders();
    }

    private void selectAllTab() {
        pageNum = 1;
        orderStatus = "";
        indicatorAll.setVisibility(View.VISIBLE);
        indicatorAssess.setVisibility(View.INVISIBLE);
        indicatorPay.setVisibility(View.INVISIBLE);
        indicatorService.setVisibility(View.INVISIBLE);
        indicatorOrder.setVisibility(View.INVISIBLE);

        tabAllText.setTextColor(Color.parseColor("#333333"));
        tabAssessText.setTextColor(Color.parseColor("#888888"));
        tabServiceText.setTextColor(Color.parseColor("#888888"));
        tabPayText.setTextColor(Color.parseColor("#888888"));
        tabOrderText.setTextColor(Color.parseColor("#888888"));

        loadOrders();
    }

    /**
     * orderStatus is sent with every request and is empty for the all tab; isLastPage holds the
     * lastPage flag of the latest successful response and stops paging; pageNum counts from 1.
     */
    private String orderStatus = "";
    ArrayList<GetNurseOrderListRes.OrderTimeListObj> orderList = new ArrayList<>();
    private boolean isLastPage = false;
    private int pageNum = 1;

    private void loadOrders() {
        NextOrderListRequester requester = new NextOrderListRequester(this);
        AddRequirementReq addRequirementReq = requester.getRequest();
        addRequirementReq.loginUserId = application.getUser().id;
        // Status and page number are read when the request is built, so they must be set before
        // loadOrders is called.
        addRequirementReq.status = orderStatus;
        addRequirementReq.pageNum = pageNum;
        requester.switchToPageList();
        requester.setListener(new NextOrderListRequester.Listener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                GetNurseOrderListRes res = (GetNurseOrderListRes) o;
                // Only code 0 is treated as success; any other code shows the server message and
                // leaves the list as it was.
                if (res.code == (0)) {
                    GetNurseOrderListRes.GetNurseOrderListObj pageObj = res.obj;
                    // A null body returns early, and isLastPage and the list then keep their old
                    // values.
                    if (pageObj == null) return;
                    isLastPage = pageObj.lastPage;
                    ArrayList<GetNurseOrderListRes.OrderTimeListObj> list = pageObj.orderList;
                    if (list != null && list.size() > 0) {
                        // Page 1 clears the list before adding, so a tab switch or refresh
                        // replaces the old rows; a later page appends, for example 10 rows plus a
                        // second page of 10 gives 20.
                        if (pageNum == 1)
                            orderList.clear();
                        orderList.addAll(list);
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page still clears the list, so a tab with no orders shows
                        // nothing; an empty later page keeps the rows already loaded.
                        if (pageNum == 1)
                            orderList.clear();
                        orderAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String result) {
                dismissLoading();
                // The rollback undoes the increment made by the scroll listener, so the next
                // scroll asks for the same page again; page 1 is never lowered.
                if (pageNum > 1)
                    pageNum--;
                ToastUtil2.showToast(result);
            }
        });
        // The loading indicator is shown after the request is sent, and both callbacks dismiss it.
        requester.request();
        showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 event) {
        // A RefreshListEvent222 reloads with the current tab's status from the first page.
        pageNum = 1;
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        // Returning to this screen does not reload by itself; a refresh comes only through
        // RefreshListEvent222.
        super.onRestart();
    }
}
