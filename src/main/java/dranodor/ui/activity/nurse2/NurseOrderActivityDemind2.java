/*
 * Lists the signed-in user's nursing orders, filtered by a status tab and loaded page by page, and
 * routes each row to detail, payment, delete or follow-up screens. Each tab handler sets the
 * shared status, resets pageNum to 1 and calls loadOrders. Scrolling near the end raises pageNum
 * and calls loadOrders again. loadOrders captures the status and page it sent, so late answers for
 * an old tab or page are dropped and a failed later page rolls pageNum back. A successful delete
 * posts RefreshListEvent222 and a payment posts PaySuccessfulEvent. This activity subscribes to
 * both and reloads page 1 of the current tab.
 */
package dranodor.ui.activity.nurse2;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.base.BaseActivity.SimpleRefreshListener;
import modulebase.ui.base.BaseActivity;

import dranodor.R2;
import dranodor.net.nurse.service.DeleteOrderApi;
import dranodor.net.nurse.service2.NextOrderListRequester;
import dranodor.net.req.nurse.DeleteOrderReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.OrderDetailsActivity2;
import dranodor.ui.activity.nurse2.team.TeamMainActivity2;
import dranodor.ui.adapter.NurseOrderAdapter;
import dranodor.ui.event.PaySuccessfulEvent;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:我的护理订单
 */

public class NurseOrderActivityDemind2 extends BaseActivity {


    private TextView tvAll;
    private TextView tvPay;
    private TextView tvService;
    private TextView tvAssess;
    private View viewAll;
    private View viewPay;
    private View viewService;
    private View viewAssess;
    private View viewOrder;
    private TextView tvOrder;
    /**
     * Created on the first confirmed delete and reused for later ones.
     */
    private DeleteOrderApi deleteOrderApi;

    private RecyclerView recyclerView;
    private NurseOrderAdapter adapter;
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Status filter of the chosen tab, sent with every page request: "" for all, "0" for pay, "2"
     * for service, "3" for assess and "8" for order.
     */
    private String status = "";
    /**
     * The adapter shows this list. Page 1 replaces its contents, later pages append, and an empty
     * or missing first page clears it entirely.
     */
    ArrayList<GetNurseOrderListRes.OrderTimeListObj> orderList = new ArrayList<>();
    /**
     * Taken from each accepted response. Once it is true, reaching the end of the list stops
     * requesting pages.
     */
    private boolean lastPage = false;

    /**
     * 1-based page of the next request. Tab changes and events reset it to 1, scrolling raises it,
     * and a failed later page lowers it again.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_nurse_order2);
        setBarColor();

        setBarBack();

        setBarTvText(1, "我的护理订单");

        // initViews must run before selectAll. selectAll touches the tab views and starts the
        // first load, whose results go to the adapter built in initViews.
        initViews();

        selectAll();

        // Paired with unregister in onDestroy. The two onBack subscribers below reload on refresh
        // and payment events.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void loadData() {
        // Reloads from page 1 while keeping the selected status.
        super.loadData();
        pageNum = 1;
        loadOrders();
    }

    private void initViews() {

        refreshLayout = (SwipeRefreshLayout) findViewById(R2.id.sr);
        refreshLayout.setOnRefreshListener(new SimpleRefreshListener());
        setRefreshLayout(refreshLayout);

        recyclerView = (RecyclerView) findViewById(R2.id.rc_data);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // The adapter is built over orderList, which loadOrders fills.
        adapter = new NurseOrderAdapter(orderList, getResources(), this);
        adapter.setOrderClickListener(new NurseOrderAdapter.OrderClickListener() {
            @Override
            public void onDetailClick(int position, GetNurseOrderListRes.OrderListObj obj) {
                // Personal orders open their detail screen with the person detail id and its two
                // flags. Other orders pass the order id and type.
                if (TextUtils.equals("PERSON",obj.orderType)) {
                    IntentUtil.startActivity(OrderDetailsActivity2.class,
                            obj.personOrderDetail.id+"",obj.personOrderDetail.isOrderCatchShow,obj.personOrderDetail.isParentOrder);
                } else {
                    IntentUtil.startActivity(NurseOrderDetailsActivity2.class, obj.orderId+"",obj.orderType);
                }
            }

            @Override
            public void onOrganizationClick(int position, GetNurseOrderListRes.OrganizationServiceObj obj) {
                // Organization service rows pass the main order id, business type, order id and
                // status to their detail screen.
                IntentUtil.startActivity(NurseOrderDetailsActivity2_2.class
                        ,obj.mainOrderId+""
                ,obj.businessType
                ,obj.orderId
                ,obj.status);
            }

            @Override
            public void onDeleteClick(int position, GetNurseOrderListRes.OrderListObj obj) {
                deleteOrder(obj.orderId,obj.orderType);
            }

            @Override
            public void onPayClick(int position, GetNurseOrderListRes.OrderListObj obj) {
                // Status "0" matches the pay tab's filter. The pay screen is chosen by order type,
                // and each gets the amount and order number as strings plus the remaining seconds.
                // Other statuses open the team screen for organization orders and the service
                // choice screen otherwise.
                if (TextUtils.equals("0",obj.status)) {

                    if (TextUtils.equals("PERSON",obj.orderType)) {
                        // Personal orders read the amount from personOrderDetail and everything
                        // else from its homeOrderVo, which must be present.
                        double order_money = obj.personOrderDetail.actualPayable;
                        GetOrderDetailsRes.GetOrderDetails orderDetails = obj.personOrderDetail.homeOrderVo;
                        int seconds = orderDetails.getInvalidSeconds();
                        String orderNo = obj.orderId;
                        String freeFlag = orderDetails.getFreeFlag();
                        String freeMsg = orderDetails.getFreeMsg();
                        IntentUtil.startActivity(NursePayActivity.class, order_money + "", orderNo, seconds + "",
                                orderDetails.getIsWelfareUser() + "","",freeFlag,freeMsg);
                    } else if (TextUtils.equals("ORGANIZATION",obj.orderType)) {

                        double order_money = obj.organizationOrderDetail.mainOrderInfo.summaryEntity.actuallyAmount;
                        String orderNo = obj.orderId;
                        String seconds = obj.invalidSeconds;
                        IntentUtil.startActivity(NursePayActivity22.class, order_money + "", orderNo, seconds + "",
                                "6666");
                    } else {
                        // Any type other than PERSON or ORGANIZATION is read through
                        // demandOrderDetail.
                        double order_money = obj.demandOrderDetail.mainOrderInfo.summaryEntity.actuallyAmount;
                        String orderNo = obj.orderId;
                        String seconds = obj.invalidSeconds;
                        IntentUtil.startActivity(NursePayActivity22.class, order_money + "", orderNo, seconds + "");
                    }

                } else {
                    if (TextUtils.equals("ORGANIZATION",obj.orderType)) {
                        IntentUtil.startActivity(TeamMainActivity2.class);
                    } else {
                        IntentUtil.startActivity(ChooseNurseServiceActivity2.class);
                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);

        // 滑动到底部时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView
                        .SCROLL_STATE_IDLE) {
                    LogUtil.log("222222222");
                    // This runs once scrolling stops. With 10 orders, a last fully visible
                    // position of 8 meets 8 >= 10 - 2 and asks for the next page. With an empty
                    // list the method returns -1, which still meets -1 >= -2.
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    LogUtil.log("22222 " + lastVisibleItem);
                    LogUtil.log("22222d " + orderList.size());
                    if (lastVisibleItem >= orderList.size() - 2) {
                        LogUtil.log("33333");
                        if (!lastPage) {
                            LogUtil.log("4444");
                            adapter.setLoadingMore(true);
                            // pageNum is raised before the request, so loadOrders sends the new
                            // page. onError lowers it again if that page fails.
                            pageNum++;
                            loadOrders();
                        } else {
                            // On the last page the adapter's loading-more state is cleared instead
                            // of requesting more.
                            adapter.setLoadingMore(false);
                        }
                    }
                }
            }
        });

        // All five tab rows route to onClick, which maps each id to its select method.
        findViewById(R2.id.rl_all).setOnClickListener(this);
        findViewById(R2.id.rl_pay).setOnClickListener(this);
        findViewById(R2.id.rl_service).setOnClickListener(this);
        findViewById(R2.id.rl_assess).setOnClickListener(this);
        findViewById(R2.id.rl_order).setOnClickListener(this);
        tvAll = (TextView) findViewById(R2.id.tv_all);
        tvPay = (TextView) findViewById(R2.id.tv_pay);
        tvService = (TextView) findViewById(R2.id.tv_service);
        tvAssess = (TextView) findViewById(R2.id.tv_assess);
        tvOrder = (TextView) findViewById(R2.id.tv_order);
        viewAll = findViewById(R2.id.view_all);
        viewPay = findViewById(R2.id.view_pay);
        viewService = findViewById(R2.id.view_service);
        viewAssess = findViewById(R2.id.view_assess);
        viewOrder = findViewById(R2.id.view_order);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R2.id.rl_all) {
            selectAll();
        } else if (id == R2.id.rl_pay) {
            selectPay();
        } else if (id == R2.id.rl_order) {
            selectOrder();
        } else if (id == R2.id.rl_service) {
            selectService();
        } else if (id == R2.id.rl_assess) {
            selectAssess();
        } else {
            // Ids that are not tabs go to the base handler.
            super.onClick(v);
        }
    }

    private void selectAssess() {
        // Each select method sets its filter and page 1 and shows only its own indicator. It
        // colours its own label #333333 and the other four #888888, then loads.
        status = "3";
        pageNum = 1;
        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.VISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);

        tvAll.setTextColor(Color.parseColor("#888888"));
        tvAssess.setTextColor(Color.parseColor("#333333"));
        tvService.setTextColor(Color.parseColor("#888888"));
        tvPay.setTextColor(Color.parseColor("#888888"));
        tvOrder.setTextColor(Color.parseColor("#888888"));

        loadOrders();
    }

    private void selectService() {
        status = "2";
        pageNum = 1;
        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.VISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);

        tvAll.setTextColor(Color.parseColor("#888888"));
        tvAssess.setTextColor(Color.parseColor("#888888"));
        tvService.setTextColor(Color.parseColor("#333333"));
        tvPay.setTextColor(Color.parseColor("#888888"));
        tvOrder.setTextColor(Color.parseColor("#888888"));

        loadOrders();
    }

    private void selectOrder() {
        pageNum = 1;
        status = "8";
        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.VISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.INVISIBLE);

        tvAll.setTextColor(Color.parseColor("#888888"));
        tvAssess.setTextColor(Color.parseColor("#888888"));
        tvService.setTextColor(Color.parseColor("#888888"));
        tvPay.setTextColor(Color.parseColor("#888888"));
        tvOrder.setTextColor(Color.parseColor("#333333"));

        loadOrders();
    }

    private void selectPay() {
        pageNum = 1;
        status = "0";
        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewPay.setVisibility(View.VISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);

        tvAll.setTextColor(Color.parseColor("#888888"));
        tvAssess.setTextColor(Color.parseColor("#888888"));
        tvService.setTextColor(Color.parseColor("#888888"));
        tvOrder.setTextColor(Color.parseColor("#888888"));
        tvPay.setTextColor(Color.parseColor("#333333"));

        loadOrders();
    }

    private void selectAll() {
        pageNum = 1;
        // An empty status is sent for the all tab.
        status = "";
        viewAll.setVisibility(View.VISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);

        tvAll.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#888888"));
        tvService.setTextColor(Color.parseColor("#888888"));
        tvPay.setTextColor(Color.parseColor("#888888"));
        tvOrder.setTextColor(Color.parseColor("#888888"));

        loadOrders();
    }

    private void loadOrders() {

        // Status and pageNum are copied into the request when it is sent. The handlers skip a
        // response meant for another tab or a reset page, and use the sent page to decide between
        // replacing and appending.
        final NextOrderListRequester requester = new NextOrderListRequester(this);
        // Copies of the filter and page as sent, checked against the live fields when the answer
        // arrives.
        final String reqStatus = status;
        final int reqPage = pageNum;

        AddRequirementReq req = requester.getRequest();

        req.loginUserId = application.getUser().id;
        req.status = status;
        req.pageNum = pageNum;


        requester.switchToPageList();

        requester.setListener(new NextOrderListRequester.Listener() {
            @Override
            public void onSuccess(Object obj) {
                // The refresh spinner and loading dialog are cleared before the stale check, so
                // even a dropped answer ends them.
                refreshLayout.setRefreshing(false);
                NurseOrderActivityDemind2.this.dismissLoading();
                GetNurseOrderListRes res = (GetNurseOrderListRes) obj;
                // Say page 3 of tab "" is in flight when the user picks tab "0". The status now
                // differs and pageNum is 1, so the old answer is dropped. A page-1 answer is still
                // accepted while a later page is pending, because reqPage > pageNum is false for
                // it.
                if (!TextUtils.equals(reqStatus, status) || reqPage > pageNum) return;
                if (res.code == 0) {
                    GetNurseOrderListRes.GetNurseOrderListObj orderPage = res.obj;
                    // A success without a body leaves both the list and lastPage as they were.
                    if(orderPage == null)return;
                    lastPage = orderPage.lastPage;
                    ArrayList<GetNurseOrderListRes.OrderTimeListObj> orders = orderPage.orderList;
                    if (orders != null && orders.size() > 0) {
                        // Page 1 replaces the list, and later pages append after the rows already
                        // shown.
                        if (reqPage == 1) {
                            orderList.clear();
                        }
                        orderList.addAll(orders);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page changes nothing but still notifies the adapter.
                        if (reqPage == 1) {
                            orderList.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    ToastUtil2.showToast(res.msg);
                }

            }

            @Override
            public void onError(String error) {
                NurseOrderActivityDemind2.this.dismissLoading();
                ToastUtil2.showToast(error);
                refreshLayout.setRefreshing(false);
                // Only a failed later page of the current tab rolls back. If page 3 fails while
                // pageNum is 3, pageNum drops to 2, so the next scroll asks for 3 again. Failures
                // of page 1, of an old tab or of a page above the current pageNum are left alone.
                if (reqPage > 1 && reqPage <= pageNum && TextUtils.equals(reqStatus, status)) {
                    pageNum = reqPage - 1;
                    adapter.setLoadingMore(false);
                }
            }
        });
        requester.request();
        // The loading dialog opens after the request is sent, and both callbacks dismiss it.
        showLoading();
    }


    /**
     * Asks for confirmation first. Nothing is sent if the user picks 否.
     */
    public void deleteOrder(final String orderId, final String orderType) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(NurseOrderActivityDemind2.this);
        dialog.setMessage("是否删除此订单？");
        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (deleteOrderApi == null) {
                    deleteOrderApi = new DeleteOrderApi(NurseOrderActivityDemind2.this);
                }
                DeleteOrderReq deleteOrderReq = deleteOrderApi.getRequest();
                deleteOrderReq.setLoginUserId(application.getUser().id);
                // The same id fills both orderId and mainOrderId.
                deleteOrderReq.setOrderId(orderId);
                deleteOrderReq.mainOrderId = orderId;

                // PERSON orders go through sendPersonDelete, and every other type through
                // sendOrganizationDelete.
                if (TextUtils.equals("PERSON",orderType)) {
                    deleteOrderApi.sendPersonDelete();
                } else {
                    deleteOrderApi.sendOrganizationDelete();
                }
                // The API object is reused, so each delete replaces the listener before request()
                // is called.
                deleteOrderApi.setListener(new DeleteOrderApi.DeleteOrderCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        NurseOrderActivityDemind2.this.dismissLoading();
                        GetOrderDetailsRes baseRes = (GetOrderDetailsRes) obj;
                        if (baseRes.getCode() == 0) {
                            ToastUtil2.showToast("订单删除成功");
                            // This activity subscribes to RefreshListEvent222 itself, so a
                            // successful delete reloads page 1 of the current tab.
                            EventBus.getDefault().post(new RefreshListEvent222());
                        } else {
                            ToastUtil2.showToast(baseRes.getMsg());
                        }

                    }

                    @Override
                    public void onError(String error) {
                        NurseOrderActivityDemind2.this.dismissLoading();
                        ToastUtil2.showToast(error);
                    }
                });
                deleteOrderApi.request();

                showLoading();
            }
        });

        dialog.setNegativeButton("否", null);

        dialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 refreshFastEvent222) {
        // Reloads page 1 of the current tab when this event is posted, for example by a delete
        // here or a submitted evaluation.
        pageNum = 1;
        loadOrders();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PaySuccessfulEvent orderBackEvent) {
        // A completed payment also reloads page 1 of the current tab.
        pageNum = 1;
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        // Unregisters what onCreate registered, so events stop reaching a finished screen.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
