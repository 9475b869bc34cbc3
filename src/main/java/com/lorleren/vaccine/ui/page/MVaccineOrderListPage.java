/*
 * Shows a paged list of vaccine orders, filtered by status, inside a BaseDialog page and lets the
 * user act on each order. onInit wires the RecyclerView, the adapter callbacks and an
 * infinite-scroll listener, then loads page 1 through selectAll. Every load goes through
 * loadOrders, which sends pageNum and status and merges the reply into orders. The tab rows reset
 * pageNum to 1 and change status before reloading, and scrolling near the end increments pageNum.
 * Order updates arrive through EventBus, so the page registers at the end of onInit and
 * unregisters in onDestroy; finishOrder posts the AgeEvent that this same page consumes to reload.
 */
package com.lorleren.vaccine.ui.page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorleren.vaccine.R;
import com.lorleren.vaccine.net.api.OrderReceiveComplete;
import com.lorleren.vaccine.net.api.VaccineOrderList;
import com.lorleren.vaccine.net.req.GetVaccineOrdersReq;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;
import com.lorleren.vaccine.net.res.VaccineOrdersRes;
import com.lorleren.vaccine.ui.adapter.VaccineOrderAdapter;
import com.lorleren.vaccine.ui.activity.VaccineOrderActivity;
import com.lorleren.vaccine.ui.activity.VaccineOrderDetailsActivity;
import com.lorleren.vaccine.ui.activity.VaccinePayActivity;
import com.lorleren.vaccine.ui.event.AgeEvent;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.page.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MVaccineOrderListPage extends BaseDialog implements View.OnClickListener {
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.rl_pay)
    RelativeLayout rlPay;
    @BindView(R.id.rl_vaccine)
    RelativeLayout rlVaccine;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.rl_cancer)
    RelativeLayout rlCancer;
    @BindView(R.id.rl_refund)
    RelativeLayout rlRefund;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_vaccine)
    TextView tvVaccine;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_refund)
    TextView tvRefund;
    /**
     * Filter sent as req.status on every load; selectAll sets it empty and each row in
     * onViewClicked sets its own code.
     */
    private String status = "";
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    private LinearLayoutManager layoutManager;
    /**
     * Page to request next, starting at 1; the scroll listener increments it, a tab change or
     * order event resets it to 1, and a failed page beyond the first rolls it back by one.
     */
    public int pageNum = 1;
    /**
     * Copied from the last successful reply; while true, reaching the end of the list only calls
     * adapter.setLoading(false) instead of requesting more.
     */
    private boolean lastPage = false;
    /**
     * Incremented on each request; each callback compares its captured value with this, so only
     * the newest request's reply touches the list.
     */
    private int requestSeq = 0;
    /**
     * True from sending a request until the newest one answers; it stops the scroll listener from
     * firing a second page request in the meantime.
     */
    private boolean loadingPage = false;
    /**
     * Rows shown by the adapter; cleared when page 1 arrives and appended to for later pages.
     */
    ArrayList<VaccineOrdersRes.VaccineOrdersObj> orders = new ArrayList<>();
    private VaccineOrderAdapter adapter;
    public VaccineOrderActivity activity;
    @BindView(R.id.rv_nurse_none)
    RelativeLayout rvNurseNone;
    /**
     * Row whose date change is in progress; onChangeTimeClick sets it and updateAppointmentDate
     * reads it; -1 until a row is picked.
     */
    public int selectedPosition = -1;

    /**
     * Must be called before onInit, which dereferences activity for resources, the adapter and the
     * confirm dialog.
     */
    public void setActivity(VaccineOrderActivity activity) {
        this.activity = activity;
    }

    public MVaccineOrderListPage(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.pager_vaccine_orders);
        ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(context);
        rcData.setLayoutManager(layoutManager);
        adapter = new VaccineOrderAdapter(orders, activity.getResources(), activity);
        rcData.setAdapter(adapter);
        adapter.setOnOrderActionListener(new VaccineOrderAdapter.OnOrderActionListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the order id, as a string, to the details screen.
                String id = orders.get(position).id;
                IntentUtil.startActivity(VaccineOrderDetailsActivity.class, "" + id);
            }

            @Override
            public void onPayClick(int position) {
                VaccineOrdersRes.VaccineOrdersObj order = orders.get(position);
                // Status "0" opens the pay screen with price, id and remaining seconds as strings;
                // any other status asks for confirmation and calls finishOrder only on the
                // positive button.
                if (TextUtils.equals("0", order.status)) { //待支付
                    IntentUtil.startActivity(VaccinePayActivity.class, "" + order.servicePrice, "" + order.id, "" + String.valueOf(order.invalidSeconds));
                } else {
                    //确定已打完
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("是否确定已打完" + order.inoculatePinNumberChange + "？");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishOrder(orders.get(position).id);
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                }
            }

            @Override
            public void onChangeTimeClick(int position) {
                VaccineOrdersRes.VaccineOrdersObj order = orders.get(position);
                String status = order.status;
                // Stored before the popup opens so a later updateAppointmentDate can find this
                // row; only status "1" opens the cancel popup, and other statuses do nothing here.
                selectedPosition = position;
                if (TextUtils.equals("1", status)) { //待接种
                    activity.showCancelPopup(order.detailId,order.id);
                }else
                if (TextUtils.equals("3", status)) {
                }
            }
        });

        rcData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only once scrolling stops. Example: with 20 orders, a last fully
                // visible position of 18 gives 18 + 2 = 20 >= 20, so page pageNum + 1 is
                // requested; position 17 gives 19 and nothing happens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastPosition + 2 >= orders.size() && !loadingPage) {
                        if (!lastPage) {
                            adapter.setLoading(true);
                            pageNum += 1;
                            loadOrders();
                        } else {
                            adapter.setLoading(false);
                        }
                    }
                }
            }
        });

        // selectAll issues the first load; registration then lets the page receive onBack and
        // onOrderChanged events.
        selectAll();
        EventBus.getDefault().register(this);
    }

    private void loadOrders() {
        // A new request object is built for each load; its fields must be filled before request()
        // sends it.
        VaccineOrderList vaccineOrderList = new VaccineOrderList(this);
        GetVaccineOrdersReq req = vaccineOrderList.getRequest();
        req.loginUserId = application.getUser().id;
        req.pageNum = "" + pageNum;
        req.status= status;
        // seq and requestedPage are captured so the callbacks can tell whether they still belong
        // to the newest request and which page to roll back.
        final int seq = ++requestSeq;
        final int requestedPage = pageNum;
        loadingPage = true;
        vaccineOrderList.setListener(new VaccineOrderList.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                // The spinner is hidden even for a stale reply, before the staleness check
                // discards that reply.
                dismissLoading();
                // A tab switch while page 2 was loading increments requestSeq, so the old reply
                // returns here instead of mixing another status's orders into the list.
                if (seq != requestSeq) {
                    return;
                }
                loadingPage = false;
                adapter.setLoading(false);
                VaccineOrdersRes res = (VaccineOrdersRes) data;
                // Code 0 is success; lastPage and the rows both come from res.obj.
                if (res.code == 0) {
                    VaccineOrdersRes.VaccineOrdersObj2 obj = res.obj;
                    lastPage = obj.lastPage;
                    LogUtil.log("mLastPage " + lastPage);
                    LogUtil.log("pageNum " + obj.pageNum);
                    LogUtil.log("amout " + obj.amout);
                    ArrayList<VaccineOrdersRes.VaccineOrdersObj> pageOrders = obj.vaccineOrderList;
                    // Page 1 replaces the list; later pages append to it.
                    if (pageNum== 1) {
                        orders.clear();
                    }
                    if (pageOrders != null)
                        orders.addAll(pageOrders);
                    adapter.notifyDataSetChanged();
                    // The empty view replaces the list when no rows remain; each outcome below
                    // repeats this toggle.
                    if (orders.size() == 0) {
                        rvNurseNone.setVisibility(View.VISIBLE);
                        rcData.setVisibility(View.GONE);
                    } else {
                        rvNurseNone.setVisibility(View.GONE);
                        rcData.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (orders.size() == 0) {
                        rvNurseNone.setVisibility(View.VISIBLE);
                        rcData.setVisibility(View.GONE);
                    } else {
                        rvNurseNone.setVisibility(View.GONE);
                        rcData.setVisibility(View.VISIBLE);
                    }
                    // The failed page is not counted: a failure on page 3 leaves pageNum at 2, so
                    // the next scroll to the end asks for page 3 again, and lastPage keeps its
                    // previous value.
                    if (requestedPage > 1) {
                        pageNum = requestedPage - 1;
                    }
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                if (seq != requestSeq) {
                    return;
                }
                loadingPage = false;
                adapter.setLoading(false);
                if (requestedPage > 1) {
                    pageNum = requestedPage - 1;
                }
                ToastUtil2.showToast(msg);
                if (orders.size() == 0) {
                    rvNurseNone.setVisibility(View.VISIBLE);
                    rcData.setVisibility(View.GONE);
                } else {
                    rvNurseNone.setVisibility(View.GONE);
                    rcData.setVisibility(View.VISIBLE);
                }
            }
        });
        vaccineOrderList.request();
        showLoading();
    }

    @Override
    public void refreshData() {
        onStop();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Each row bolds its own label, sets the other five to normal, resets pageNum to 1 and reloads
     * with its status: rl_pay "0", rl_vaccine "1", rl_finish "3", rl_cancer "5", rl_refund "7";
     * rl_all hands off to selectAll.
     */
    @OnClick({R.id.rl_all, R.id.rl_pay, R.id.rl_vaccine, R.id.rl_finish, R.id.rl_cancer, R.id.rl_refund})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_all) {
            selectAll();
        }
        if (id == R.id.rl_pay) {
            tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvFinish.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvPay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvRefund.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvVaccine.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            pageNum = 1;
            status = "0";
            loadOrders();
        }
        if (id == R.id.rl_vaccine) {
            tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvFinish.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvRefund.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvVaccine.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            pageNum = 1;
            status = "1";
            loadOrders();
        }
        if (id == R.id.rl_finish) {
            tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvFinish.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvRefund.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvVaccine.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            pageNum = 1;
            status = "3";
            loadOrders();
        }
        if (id == R.id.rl_cancer) {
            tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvFinish.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvRefund.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvVaccine.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            pageNum = 1;
            status = "5";
            loadOrders();
        }
        if (id == R.id.rl_refund) {
            tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvFinish.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvRefund.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvVaccine.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            pageNum = 1;
            status = "7";
            loadOrders();
        }
    }

    /**
     * Bolds tvAll, clears the status filter and reloads from page 1; used both for the first load
     * and for the rl_all row.
     */
    private void selectAll() {
        tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvFinish.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvPay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvRefund.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvVaccine.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        status = "";
        pageNum = 1;
        loadOrders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onInit.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VaccineOrdersRes.VaccineOrdersObj order) {
        if (order != null) {
            for (int i = 0; i < orders.size(); i++) {
                VaccineOrdersRes.VaccineOrdersObj vaccineOrder = orders.get(i);
                if (TextUtils.equals(order.id, vaccineOrder.id)) {
                    vaccineOrder.changeStatus = order.changeStatus;
                    vaccineOrder.status = order.status;
                    vaccineOrder.appointmentDate = order.appointmentDate;
                    orders.set(i,vaccineOrder);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * An order changed (vaccinated, cancelled, paid, new date): page 1 of the current tab reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChanged(AgeEvent event) {
        // Keeps the current status, so the reload stays on the same tab; loadOrders clears orders
        // when page 1 arrives.
        pageNum = 1;
        loadOrders();
    }

    private void finishOrder(String id) {
        // Marks the order complete by id and shows the reply's message either way; only res.succ
        // posts AgeEvent, which reaches onOrderChanged here and reloads page 1.
        OrderReceiveComplete complete = new OrderReceiveComplete(this);
        complete.getRequest().orderId = id;
        complete.setListener(new OrderReceiveComplete.OrderReceiveCompleteListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                VaccineDetailsRes res = (VaccineDetailsRes) data;
                ToastUtil2.showToast(res.msg);
                if (res.succ) {
                    EventBus.getDefault().post(new AgeEvent());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });
        complete.request();
        showLoading();
    }

    public void updateAppointmentDate(String appointmentDate) {
        // Precondition: selectedPosition is a valid index, as set by onChangeTimeClick; the row is
        // updated in place and redrawn without a reload.
        VaccineOrdersRes.VaccineOrdersObj order = orders.get(selectedPosition);
        order.appointmentDate = appointmentDate;
        orders.set(selectedPosition, order);
        adapter.notifyItemChanged(selectedPosition);
    }
}
