/*
 * Lists nurse appointment orders under five tabs on a non-swiping pager, each tab backed by its
 * own list and OrderListAdapter. A tab click sets the status filter ("" for all, "0", "8", "2",
 * "3"), moves the pager, highlights that tab's label and underline, and calls loadOrderList.
 * loadOrderList sends the status with the user id and routes the reply into the list matching the
 * status at request time. confirmDeleteOrder asks for confirmation, deletes, and on success posts
 * RefreshListEvent222, which this activity also receives to reload the current tab. onRestart
 * reloads as well, and EventBus registration lasts from onCreate to onDestroy.
 */
package dranodor.ui.activity.nurse;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.util.common.ToastUtil2;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.page.BaseDialog;

import dranodor.R;
import dranodor.net.nurse.service.DeleteOrderApi;
import dranodor.net.nurse.service.OrderListApi;
import dranodor.net.req.nurse.DeleteOrderReq;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.GetOrderListRes;
import dranodor.ui.pages.order.OrderListAdapter;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NurseOrderActivity extends BaseActivity {

    private ViewPagerNotSlide pager;
    /**
     * Page order is the tab order, so index 0 is all, 1 pay, 2 order, 3 service and 4 assess; the
     * setCurrentItem calls in the select methods rely on it.
     */
    private ArrayList<BaseDialog> pageList;
    private MainPagerAdapter pagerAdapter;
    private TextView allText,payText,serviceText,assessText,orderText;
    private View allLine,payLine,serviceLine,assessLine,orderLine;
    /**
     * Each list is owned here and handed to its adapter; a reload clears and refills the same list
     * object instead of replacing it.
     */
    private ArrayList<GetOrderListRes.OrderList> allOrders = new ArrayList<>();
    private ArrayList<GetOrderListRes.OrderList> payOrders = new ArrayList<>();
    private ArrayList<GetOrderListRes.OrderList> orderOrders = new ArrayList<>();
    private ArrayList<GetOrderListRes.OrderList> serviceOrders = new ArrayList<>();
    private ArrayList<GetOrderListRes.OrderList> assessOrders = new ArrayList<>();
    private OrderListAdapter allAdapter,payAdapter,orderAdapter,serviceAdapter,assessAdapter;
    /**
     * orderListRequest is replaced on every load, while deleteOrderRequest is created once and
     * reused.
     */
    private OrderListApi orderListRequest ;
    private DeleteOrderApi deleteOrderRequest ;
    /**
     * Filter of the selected tab; it persists between loads, so onRestart and the refresh event
     * reload whichever tab was last chosen.
     */
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_order);
        setBarColor();
        setBarBack();
        setBarTvText(1, "护士预约");
        initViews();
        // Pages must exist before any tab is selected, since selecting moves the pager and a reply
        // calls setData on these adapters.
        pagerAdapter = new MainPagerAdapter(createPages());
        pager.setAdapter(pagerAdapter);
        // Triggers the first load, which also assigns application for confirmDeleteOrder.
        selectAllTab();
        // Registration happens after the first load has been started; until onDestroy every
        // RefreshListEvent222 triggers a reload.
        EventBus.getDefault().register(this);
    }


    private void loadOrderList() {
        // A new request for every load, so each reply reaches the callback of its own load.
        orderListRequest = new OrderListApi(this);
        // application is assigned here on every load. The delete dialog reads it without assigning
        // it, so a load must have run first.
        application = ActivityRouter.getInstance();
        final String id = application.getUser().id;
        GetOrderListReq req = orderListRequest.getRequest();
        req.setLoginUserId(id);
        // For the all tab the empty status is sent as an empty filter.
        req.setStatus(""+status);
        // Example: tapping pay and then all before the pay reply arrives still puts that reply
        // into payOrders, while the later reply for "" fills allOrders.
        final String reqStatus = status;
        orderListRequest.setCallback(new OrderListApi.Callback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                GetOrderListRes res = (GetOrderListRes) o;
                if (res.getCode() == 0) {
                    ArrayList<GetOrderListRes.OrderList> orderHours = res.getObj();
                    // A null order list leaves every tab's data as it was, with only the loading
                    // indicator dismissed.
                    if(orderHours!=null){
                        // The branch follows status when the request was sent, not when the
                        // response arrives. Any status not listed here falls through to the all tab.
                        if(TextUtils.equals("0",reqStatus)){
                            payOrders.clear();
                            payOrders.addAll(orderHours);
                            payAdapter.setData(payOrders);

                        }else if(TextUtils.equals("8",reqStatus)){
                            orderOrders.clear();
                            orderOrders.addAll(orderHours);
                            orderAdapter.setData(orderOrders);
                        }else if(TextUtils.equals("2",reqStatus)){
                            serviceOrders.clear();
                            serviceOrders.addAll(orderHours);
                            serviceAdapter.setData(serviceOrders);
                        }else if(TextUtils.equals("3",reqStatus)){
                            assessOrders.clear();
                            assessOrders.addAll(orderHours);
                            assessAdapter.setData(assessOrders);
                        }else{

                            allOrders.clear();
                            allOrders.addAll(orderHours);
                            allAdapter.setData(allOrders);
                        }
                    }

                } else {

                    // On a non-zero code all five lists are emptied, but only the requested tab's
                    // adapter is given its emptied list.
                    payOrders.clear();
                    orderOrders.clear();
                    serviceOrders.clear();
                    assessOrders.clear();
                    allOrders.clear();

                    if(TextUtils.equals("0",reqStatus)){
                        payAdapter.setData(payOrders);

                    }else if(TextUtils.equals("8",reqStatus)){
                        orderAdapter.setData(orderOrders);
                    }else if(TextUtils.equals("2",reqStatus)){
                        serviceAdapter.setData(serviceOrders);
                    }else if(TextUtils.equals("3",reqStatus)){
                        assessAdapter.setData(assessOrders);
                    }else{
                        allAdapter.setData(allOrders);
                    }


                }
            }

            @Override
            public void onFail(String s) {
                // A failed request only hides the loading indicator; the lists keep their previous
                // contents and no message is shown.
                dismissLoading();
            }
        });
        // The request is logged at error level on every load.
        Log.e("req ",req.toString());
        orderListRequest.request();
        // The loading indicator is shown after the request is issued and is dismissed by either
        // callback.
        showLoading();
    }


    /**
     * Builds the five pages in tab order, each adapter tied back to this activity through
     * setActivity.
     */
    private ArrayList<BaseDialog> createPages() {
        pageList = new ArrayList<>();
        allAdapter = new OrderListAdapter(this);
        allAdapter.setActivity(this);
        pageList.add(allAdapter);

        payAdapter = new OrderListAdapter(this);
        payAdapter.setActivity(this);
        pageList.add(payAdapter);

        orderAdapter = new OrderListAdapter(this);
        orderAdapter.setActivity(this);
        pageList.add(orderAdapter);

        serviceAdapter = new OrderListAdapter(this);
        serviceAdapter.setActivity(this);
        pageList.add(serviceAdapter);

        assessAdapter = new OrderListAdapter(this);
        assessAdapter.setActivity(this);
        pageList.add(assessAdapter);

        return pageList;
    }

    private void initViews() {
        // The five tab rows route their clicks to onClick, which maps each row to its select
        // method.
        pager = (ViewPagerNotSlide) findViewById(R.id.vp);
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        findViewById(R.id.rl_assess).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);
        allText = (TextView) findViewById(R.id.tv_all);
        payText = (TextView) findViewById(R.id.tv_pay);
        serviceText = (TextView) findViewById(R.id.tv_service);
        assessText = (TextView) findViewById(R.id.tv_assess);
        orderText = (TextView) findViewById(R.id.tv_order);
        allLine = findViewById(R.id.view_all);
        payLine = findViewById(R.id.view_pay);
        serviceLine = findViewById(R.id.view_service);
        assessLine = findViewById(R.id.view_assess);
        orderLine = findViewById(R.id.view_order);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rl_all) {
            selectAllTab();

        } else if (i == R.id.rl_pay) {
            selectPayTab();
        }
        else if (i == R.id.rl_order) {
            selectOrderTab();
        }
        else if (i == R.id.rl_service) {
            selectServiceTab();
        }
        else if (i == R.id.rl_assess) {
            selectAssessTab();
        }
        else {
            // Ids other than the five tab rows go to the base class handler.
            super.onClick(view);
        }
    }

    /**
     * 选择评估标签
     */
    private void selectAssessTab() {
        // Every select method follows the same steps: set status, move the pager, show only its
        // own underline, colour only its own label, then load; for assess the status is "3" and
        // the page is 4.
        status = "3";
        pager.setCurrentItem(4);
        allLine.setVisibility(View.INVISIBLE);
        assessLine.setVisibility(View.VISIBLE);
        payLine.setVisibility(View.INVISIBLE);
        serviceLine.setVisibility(View.INVISIBLE);
        orderLine.setVisibility(View.INVISIBLE);
        // Inactive labels use #333333 and the active one #1CC5A2, in all five select methods.
        allText.setTextColor(Color.parseColor("#333333"));
        assessText.setTextColor(Color.parseColor("#1CC5A2"));
        serviceText.setTextColor(Color.parseColor("#333333"));
        payText.setTextColor(Color.parseColor("#333333"));
        orderText.setTextColor(Color.parseColor("#333333"));
        loadOrderList();
    }

    /**
     * 选择服务标签
     */
    private void selectServiceTab() {
        // Service tab: status "2" and page 3.
        status = "2";
        pager.setCurrentItem(3);
        allLine.setVisibility(View.INVISIBLE);
        assessLine.setVisibility(View.INVISIBLE);
        payLine.setVisibility(View.INVISIBLE);
        serviceLine.setVisibility(View.VISIBLE);
        orderLine.setVisibility(View.INVISIBLE);
        allText.setTextColor(Color.parseColor("#333333"));
        assessText.setTextColor(Color.parseColor("#333333"));
        serviceText.setTextColor(Color.parseColor("#1CC5A2"));
        payText.setTextColor(Color.parseColor("#333333"));
        orderText.setTextColor(Color.parseColor("#333333"));
        loadOrderList();
    }

    /**
     * 选择下单标签
     */
    private void selectOrderTab() {
        // Order tab: status "8" and page 2.
        status = "8";
        pager.setCurrentItem(2);
        allLine.setVisibility(View.INVISIBLE);
        assessLine.setVisibility(View.INVISIBLE);
        orderLine.setVisibility(View.VISIBLE);
        payLine.setVisibility(View.INVISIBLE);
        serviceLine.setVisibility(View.INVISIBLE);
        allText.setTextColor(Color.parseColor("#333333"));
        assessText.setTextColor(Color.parseColor("#333333"));
        serviceText.setTextColor(Color.parseColor("#333333"));
        payText.setTextColor(Color.parseColor("#333333"));
        orderText.setTextColor(Color.parseColor("#1CC5A2"));
        loadOrderList();
    }

    /**
     * 选择缴费标签
     */
    private void selectPayTab() {
        // Pay tab: status "0" and page 1.
        status = "0";
        pager.setCurrentItem(1);
        allLine.setVisibility(View.INVISIBLE);
        assessLine.setVisibility(View.INVISIBLE);
        payLine.setVisibility(View.VISIBLE);
        serviceLine.setVisibility(View.INVISIBLE);
        orderLine.setVisibility(View.INVISIBLE);
        allText.setTextColor(Color.parseColor("#333333"));
        assessText.setTextColor(Color.parseColor("#333333"));
        serviceText.setTextColor(Color.parseColor("#333333"));
        orderText.setTextColor(Color.parseColor("#333333"));
        payText.setTextColor(Color.parseColor("#1CC5A2"));
        loadOrderList();
    }

    /**
     * 选择全部标签
     */
    private void selectAllTab() {
        // All tab: empty status and page 0, which the reply handler sends to its fallback branch.
        status = "";
        pager.setCurrentItem(0);
        allLine.setVisibility(View.VISIBLE);
        assessLine.setVisibility(View.INVISIBLE);
        payLine.setVisibility(View.INVISIBLE);
        serviceLine.setVisibility(View.INVISIBLE);
        orderLine.setVisibility(View.INVISIBLE);
        allText.setTextColor(Color.parseColor("#1CC5A2"));
        assessText.setTextColor(Color.parseColor("#333333"));
        serviceText.setTextColor(Color.parseColor("#333333"));
        payText.setTextColor(Color.parseColor("#333333"));
        orderText.setTextColor(Color.parseColor("#333333"));
        // Every tab switch reloads from the server, even when returning to a tab whose list is
        // already filled.
        loadOrderList();
    }

    /**
     * Only the "是" button sends a delete; "否" has a null listener, so it just closes the dialog.
     */
    public void confirmDeleteOrder(final String orderId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除此订单？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The single request object is reused, so each confirmation overwrites its user
                // id, order id and listener before sending.
                if (deleteOrderRequest == null) {
                    deleteOrderRequest = new DeleteOrderApi(NurseOrderActivity.this);
                }
                DeleteOrderReq req = deleteOrderRequest.getRequest();
                // Relies on application having been assigned by an earlier loadOrderList.
                req.setLoginUserId(application.getUser().id);
                req.setOrderId(orderId);
                deleteOrderRequest.setListener(new DeleteOrderApi.DeleteOrderCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        GetOrderDetailsRes res = (GetOrderDetailsRes) o;
                        if (res.getCode() == 0) {
                            ToastUtil2.showToast("订单删除成功");
                            // This activity's own onBack receives the event and reloads the
                            // currently selected tab, not necessarily the tab the order was on.
                            EventBus.getDefault().post(new RefreshListEvent222());

                        } else {
                            // A non-zero code shows the server message, and the list is not
                            // refreshed.
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }

                    @Override
                    public void onError(String s) {
                        dismissLoading();
                        ToastUtil2.showToast(s);
                    }
                });
                deleteOrderRequest.request();
                // The loading indicator is shown after the request is issued; both listener
                // methods dismiss it.
                showLoading();
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();
    }

    /**
     * Delivered on the main thread, so the reload touches views safely whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 event) {
        loadOrderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen reloads the tab selected when the user left, so a change
        // made elsewhere shows up.
        loadOrderList();
    }
}
