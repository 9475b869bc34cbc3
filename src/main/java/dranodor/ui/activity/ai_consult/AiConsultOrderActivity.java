/*
 * Shows AI consultation orders in five tabs: all, pending payment, in service, to review, and
 * order. Each tab has its own OrderListPage inside a ViewPager that does not swipe. Selecting a
 * tab sets orderStatus ("" for all, "0" to "3" for the others), moves the pager, highlights that
 * tab and calls loadOrders. loadOrders requests the current user's orders for that status, and its
 * callback hands the list to the page that matches the status the request was sent with. A
 * RefreshListEvent222 on EventBus reloads the tab currently selected.
 */
package dranodor.ui.activity.ai_consult;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.BaseDialog;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.consult.OrderListRequest;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.aiConsult.AiConsultListRes;
import dranodor.ui.event.RefreshListEvent222;
import dranodor.ui.page.consult.OrderListPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiConsultOrderActivity extends BaseActivity {
    private MainPagerAdapter pagerAdapter;
    private ViewPagerNotSlide viewPager;
    private ArrayList<BaseDialog> pageList;
    private TextView allTextView;
    private TextView payTextView;
    private TextView serviceTextView;
    private TextView assessTextView;
    private TextView orderTextView;

    private View allIndicatorView;
    private View payIndicatorView;
    private View serviceIndicatorView;
    private View assessIndicatorView;
    private View orderIndicatorView;

    private OrderListPage allPage;
    private OrderListPage payPage;
    private OrderListPage servicePage;
    private OrderListPage assessPage;
    private OrderListPage orderPage;

    /**
     * Status of the selected tab, sent with each request; the empty string means all orders.
     */
    private String orderStatus = "";
    /**
     * Replaced on every loadOrders call, so only the most recent request is referenced.
     */
    private OrderListRequest orderRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_consult_order);
        setBarBack();
        setBarColor();
        setBarTvText(2,"");
        setBarTvText(1,"智能问诊订单");

        // Must run before the adapter and showAllTab below, because they use viewPager and the tab
        // views looked up there.
        initViews();
        pagerAdapter = new MainPagerAdapter(createPages());

        viewPager.setAdapter(pagerAdapter);

        // Selects index 0 and makes the first request, so the screen opens on the unfiltered list.
        showAllTab();
        // 注册事件监听，收到 RefreshListEvent222 时刷新列表
        EventBus.getDefault().register(this);
    }

    /**
     * The add order fixes the pager indexes: all 0, pay 1, service 2, assess 3, order 4. It must
     * agree with the setCurrentItem calls in the tab methods and with the status routing in
     * loadOrders.
     */
    private ArrayList<BaseDialog> createPages() {
        pageList = new ArrayList<>();

        allPage = new OrderListPage(this);
        allPage.setActivity(this);
        pageList.add(allPage);

        payPage = new OrderListPage(this);
        payPage.setActivity(this);
        pageList.add(payPage);

        servicePage = new OrderListPage(this);
        servicePage.setActivity(this);
        pageList.add(servicePage);

        assessPage = new OrderListPage(this);
        assessPage.setActivity(this);
        pageList.add(assessPage);

        orderPage = new OrderListPage(this);
        orderPage.setActivity(this);
        pageList.add(orderPage);

        return pageList;
    }

    /**
     * Each tab row is clickable, while its text and indicator views are kept for the tab methods
     * to restyle.
     */
    private void initViews() {
        viewPager = (ViewPagerNotSlide) findViewById(R.id.vp);
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        findViewById(R.id.rl_assess).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);

        allTextView = (TextView) findViewById(R.id.tv_all);
        payTextView = (TextView) findViewById(R.id.tv_pay);
        serviceTextView = (TextView) findViewById(R.id.tv_service);
        assessTextView = (TextView) findViewById(R.id.tv_assess);
        orderTextView = (TextView) findViewById(R.id.tv_order);

        allIndicatorView = findViewById(R.id.view_all);
        payIndicatorView = findViewById(R.id.view_pay);
        serviceIndicatorView = findViewById(R.id.view_service);
        assessIndicatorView = findViewById(R.id.view_assess);
        orderIndicatorView = findViewById(R.id.view_order);
    }


    // 订单 tab，状态 "3"
    private void showOrderTab() {
        orderStatus = "3";
        // Index 4 is orderPage, the fifth page added in createPages.
        viewPager.setCurrentItem(4);
        allIndicatorView.setVisibility(View.INVISIBLE);
        assessIndicatorView.setVisibility(View.INVISIBLE);
        payIndicatorView.setVisibility(View.INVISIBLE);
        serviceIndicatorView.setVisibility(View.INVISIBLE);
        orderIndicatorView.setVisibility(View.VISIBLE);

        // The selected tab text is #0F5AA8 and the rest are #333333. Every tab method resets all
        // five colours and indicators, so only one tab stays highlighted.
        allTextView.setTextColor(Color.parseColor("#333333"));
        assessTextView.setTextColor(Color.parseColor("#333333"));
        serviceTextView.setTextColor(Color.parseColor("#333333"));
        payTextView.setTextColor(Color.parseColor("#333333"));
        orderTextView.setTextColor(Color.parseColor("#0F5AA8"));
        loadOrders();
    }

    // 待评价订单
    private void showAssessTab() {
        orderStatus = "2";
        viewPager.setCurrentItem(3);
        allIndicatorView.setVisibility(View.INVISIBLE);
        assessIndicatorView.setVisibility(View.VISIBLE);
        payIndicatorView.setVisibility(View.INVISIBLE);
        serviceIndicatorView.setVisibility(View.INVISIBLE);
        orderIndicatorView.setVisibility(View.INVISIBLE);

        allTextView.setTextColor(Color.parseColor("#333333"));
        assessTextView.setTextColor(Color.parseColor("#0F5AA8"));
        serviceTextView.setTextColor(Color.parseColor("#333333"));
        payTextView.setTextColor(Color.parseColor("#333333"));
        orderTextView.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    // 服务中订单
    private void showServiceTab() {
        orderStatus = "1";
        viewPager.setCurrentItem(2);
        allIndicatorView.setVisibility(View.INVISIBLE);
        assessIndicatorView.setVisibility(View.INVISIBLE);
        orderIndicatorView.setVisibility(View.INVISIBLE);
        payIndicatorView.setVisibility(View.INVISIBLE);
        serviceIndicatorView.setVisibility(View.VISIBLE);

        allTextView.setTextColor(Color.parseColor("#333333"));
        assessTextView.setTextColor(Color.parseColor("#333333"));
        serviceTextView.setTextColor(Color.parseColor("#0F5AA8"));
        payTextView.setTextColor(Color.parseColor("#333333"));
        orderTextView.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    // 待支付订单
    private void showPayTab() {
        orderStatus = "0";
        viewPager.setCurrentItem(1);
        allIndicatorView.setVisibility(View.INVISIBLE);
        assessIndicatorView.setVisibility(View.INVISIBLE);
        payIndicatorView.setVisibility(View.VISIBLE);
        serviceIndicatorView.setVisibility(View.INVISIBLE);
        orderIndicatorView.setVisibility(View.INVISIBLE);

        allTextView.setTextColor(Color.parseColor("#333333"));
        assessTextView.setTextColor(Color.parseColor("#333333"));
        serviceTextView.setTextColor(Color.parseColor("#333333"));
        orderTextView.setTextColor(Color.parseColor("#333333"));
        payTextView.setTextColor(Color.parseColor("#0F5AA8"));
        loadOrders();
    }

    // 全部订单
    private void showAllTab() {
        orderStatus = "";
        viewPager.setCurrentItem(0);
        allIndicatorView.setVisibility(View.VISIBLE);
        assessIndicatorView.setVisibility(View.INVISIBLE);
        payIndicatorView.setVisibility(View.INVISIBLE);
        serviceIndicatorView.setVisibility(View.INVISIBLE);
        orderIndicatorView.setVisibility(View.INVISIBLE);

        allTextView.setTextColor(Color.parseColor("#0F5AA8"));
        assessTextView.setTextColor(Color.parseColor("#333333"));
        serviceTextView.setTextColor(Color.parseColor("#333333"));
        payTextView.setTextColor(Color.parseColor("#333333"));
        orderTextView.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    /**
     * Each call creates a new OrderListRequest and sets its user id, status and callback before
     * sending.
     */
    private void loadOrders() {
        // Captured in a final local so the callback routes by the status at send time, not by a
        // later tab change. For example, tap pay ("0") and then service ("1") quickly: the "0"
        // response still fills payPage.
        final String status = orderStatus;
        orderRequest = new OrderListRequest(this);
        // Refreshes the application field from ActivityRouter before reading the logged-in user's
        // id.
        application = ActivityRouter.getInstance();
        String uid = application.getUser().id;
        GetOrderListReq orderListReq = orderRequest.getRequest();
        orderListReq.setLoginUserId(uid);
        orderListReq.setStatus(status);
        orderRequest.setCallback(new OrderListRequest.OrderListCallback() {
            // The page that gets the list is picked by the status this request was sent with.
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                AiConsultListRes data = (AiConsultListRes) o;
                // Code 0 means success; any other code shows the server's message and leaves every
                // page unchanged.
                if (data.getCode() == 0) {
                    ArrayList<AiConsultListRes.AiConsultList> list = data.getList();
                    // A null list leaves the target page with its previous data.
                    if (list != null) {
                        if (TextUtils.equals("0", status)) {
                            payPage.setData(list);
                        } else if (TextUtils.equals("1", status)) {
                            servicePage.setData(list);
                        } else if (TextUtils.equals("2", status)) {
                            assessPage.setData(list);
                        } else if (TextUtils.equals("3", status)) {
                            orderPage.setData(list);
                        } else {
                            // The empty "all" status, and any other value, falls through to
                            // allPage.
                            allPage.setData(list);
                        }
                    }
                } else {
                    ToastUtil2.showToast(data.getMsg());
                }
            }

            @Override
            public void onFailure5(String msg) {
                // Failure only hides the loading indicator; the pages keep their old data and no
                // message is shown.
                dismissLoading();
            }
        });

        Log.e("req ",orderListReq.toString());
        orderRequest.request();
        // The indicator is shown once the request has been sent, and both callback paths dismiss
        // it.
        showLoading();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_all) {
            showAllTab();
        } else if (i == R.id.rl_pay) {
            showPayTab();
        } else if (i == R.id.rl_service) {
            showServiceTab();
        } else if (i == R.id.rl_assess) {
            showAssessTab();
        } else if (i == R.id.rl_order) {
            showOrderTab();
        } else {
            super.onClick(v);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 event) {
        // Reloads with the current orderStatus, so only the tab on screen is refreshed.
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, which stops refresh events reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
