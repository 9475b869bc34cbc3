/*
 * Shows one drug order, fetched from the server by order number, and lets the user act on it
 * according to its status. init lays out the screen, binds the views, reads the order number and
 * registers for EventBus events before starting the details request. The success callback fills
 * the hospital, payment, amount, invoice, address and goods-list sections, and picks the bottom
 * button's label from the status code. onClick reads the same stored orderDetails and orderStatus
 * to choose where that button leads. Confirming receipt posts an OrderRefreshEvent, which this
 * activity also receives in onBack, where it calls finish().
 */
package com.example.mdrugs.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugConfirmReceiptManager;
import com.example.mdrugs.net.manager.DrugOrderDetailsManager;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugDetailsRes;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
import com.example.mdrugs.net.res.GetDrugOrderDetailsRes;
import dranodor.net.res.nurse2.GetInstitutionRes;
import com.example.mdrugs.ui.adapter.DrugOrderGroupAdapter;
import com.example.mdrugs.ui.event.OrderRefreshEvent;

import java.util.ArrayList;

import modulebase.ui.activity.BaseBarActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrugOrderDetailsActivity extends BaseBarActivity {

    /**
     * Last order body returned with code 0 and a non-null obj; onClick reads it to choose the next
     * screen.
     */
    private DrugSubmitOrderRes.DrugSubmitOrderDetails orderDetails;
    private TextView payButton;
    private TextView queryLogisticsView;
    private View bottomBar;
    /**
     * Kept as a field so the goods-list click handler can compare its source against each drug's
     * app channels.
     */
    private DrugDetailsReq detailsReq;
    private TextView statusView;
    private TextView statusDesView;
    private RecyclerView drugList;
    private TextView hosView;
    private TextView stationView;
    private TextView orderNumberView;
    private TextView dateView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView messageView;
    private TextView goodsMoneyView;
    private TextView freightView;
    private TextView totalMoneyView;
    private TextView billTypeView;
    private TextView freightStyleView;
    private TextView billRiseView;
    private View billRiseRow;
    private View billIdRow;
    private TextView billIdentificationView;
    private TextView emailView;
    private TextView billStatusView;
    private View emailRow;
    private View billStatusRow;
    private View messageRow;
    /**
     * Order number from the first string launch argument; it is sent in every request and passed
     * on to the refund, pay, evaluate and logistics screens.
     */
    private String orderNumber;
    private ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> cartItems = new ArrayList<>();
    private DrugOrderGroupAdapter drugAdapter;
    /**
     * Created lazily on the first load and reused when the order is reloaded after receipt is
     * confirmed.
     */
    DrugOrderDetailsManager orderDetailsService;
    /**
     * Status code string of the loaded order; "0" to "3" give the bottom button an action, while
     * other codes hide the bottom bar.
     */
    private String orderStatus;
    private View hosRow;
    private View stationRow;
    private TextView payStyleView;

    /**
     * Created only when the user first confirms receipt, then reused.
     */
    private DrugConfirmReceiptManager receiveOrderService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.activity_drug_order_details);

        setBarColor();
        setBarBack();
        setBarTvText(1, "订单详情");

        // Views must be bound before loadOrderDetails, because its callback writes straight into
        // them.
        bindViews();

        orderNumber = getStringArg("arg0");
        // Registering here lets onBack receive OrderRefreshEvent; it is matched by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        loadOrderDetails();

        bindActivity(this);
    }

    /**
     * Fills the manager's request with the user id and order number, replaces the result listener,
     * shows loading and sends. Runs from init and again after a successful receipt confirmation.
     */
    private void loadOrderDetails() {
        if (orderDetailsService == null)
            orderDetailsService = new DrugOrderDetailsManager(this);
        detailsReq = orderDetailsService.getRequest();
        detailsReq.setLoginUserId(application.getUser().id);
        detailsReq.setOrderNumber(orderNumber);

        // A new listener is set on every call, so a reload replaces the previous callback rather
        // than adding a second one.
        orderDetailsService.setOnResultListener(new DrugOrderDetailsManager.OnResultListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();

                GetDrugOrderDetailsRes res = (GetDrugOrderDetailsRes) obj;
                // Only code 0 is treated as success; any other code just shows the server's
                // message.
                if (res.getCode() == 0) {
                    orderDetails = res.getObj();
                    // A null body leaves the screen as laid out, with loading already dismissed.
                    if (orderDetails == null) {
                        return;
                    }

                    // 医院、科室、床位
                    DrugSubmitOrderRes.HosInfo hosInfo = orderDetails.specialRemarkDetailInfo;
                    // With no hospital info the row is hidden; otherwise it is made visible again,
                    // so a reload can show it.
                    if (hosInfo == null) {
                        hosRow.setVisibility(View.GONE);
                    } else {
                        hosRow.setVisibility(View.VISIBLE);
                        // Only the flag "在院" shows hospital, department and bed joined by two
                        // spaces, e.g. names A and B with bed 12 give "A  B  12床". Any other flag
                        // is shown as-is, and a null flag appears as "null" because of the string
                        // concatenation.
                        if (TextUtils.equals("在院", hosInfo.inHospitalFlag)) {
                            // 医院名称 科室名称 床号
                            String hosdesc = hosInfo.hosName + "  " + hosInfo.hosDeptName + "  " + hosInfo.bedNumber + "床";
                            hosView.setText(hosdesc);
                        } else {
                            hosView.setText(hosInfo.inHospitalFlag + "");
                        }

                    }

                    String fre = orderDetails.getFreightCollectFlag();
                    boolean hasPayFreightCollector;
                    // Flag "1" is labelled collect-on-delivery; any other value, including null,
                    // is labelled online payment. The resulting boolean is passed to the adapter
                    // through setFreightOnline below.
                    if (TextUtils.equals("1", fre)) {
                        freightStyleView.setText("到付");
                        hasPayFreightCollector = false;
                    } else {
                        freightStyleView.setText("在线支付");
                        hasPayFreightCollector = true;
                    }

                    orderTitle = orderDetails.getTitle();
                    dateView.setText(orderDetails.getCreateTime());
                    orderNumberView.setText(orderNumber);

                    // Payment label mapping: null or empty gives online payment, "ONACCOUNT" gives
                    // on-account, "ALIPAY" gives Alipay, and any other value is labelled WeChat.
                    // Only the on-account branch can show the station row.
                    if (TextUtils.isEmpty(orderDetails.payProvider)) {
                        payStyleView.setText("在线支付");
                        stationRow.setVisibility(View.GONE);
                    } else  if (TextUtils.equals("ONACCOUNT", orderDetails.payProvider)) {
                        payStyleView.setText("挂账");

                        GetInstitutionRes.GetInstitutionObj postStation = orderDetails.postStationInfo;
                        // The station row is shown only when the order carries post station info;
                        // a null stationName would print "null" because of the string prefix.
                        if (postStation != null) {
                            stationRow.setVisibility(View.VISIBLE);
                            stationView.setText("" + postStation.stationName);
                        } else {
                            stationRow.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals("ALIPAY", orderDetails.payProvider)) {
                        payStyleView.setText("支付宝");
                        stationRow.setVisibility(View.GONE);
                    } else {
                        payStyleView.setText("微信");
                        stationRow.setVisibility(View.GONE);
                    }

                    totalMoneyView.setText("￥" + orderDetails.getOrderSummary().getStrTotalPayable());

                    // Goods amount and freight are both read from the first order group only, even
                    // though the adapter below receives the whole group list.
                    goodsMoneyView.setText("￥" + ((DrugAddToCenterRes.AddToCenter.ShoppingCartInfos) orderDetails.getOrderGroup().get(0)).getHosSummary().getStrTotalPayable());
                    // A free-freight flag shows "包邮" instead of the fee.
                    if (((DrugAddToCenterRes.AddToCenter.ShoppingCartInfos) orderDetails.getOrderGroup().get(0)).getFreightDetail().isFree()) {
                        freightView.setText("包邮");
                    } else {
                        freightView.setText("￥" + ((DrugAddToCenterRes.AddToCenter.ShoppingCartInfos) orderDetails.getOrderGroup().get(0)).getFreightDetail().getStrFee());
                    }


                    DrugSubmitOrderRes.DrugsInvoice drugsInvoice = orderDetails.getDrugsInvoice();
                    //个人、公司
                    String invoiceRise = drugsInvoice.getInvoiceRise();
                    // 电子发票、纸质发票
                    String invoiceType = drugsInvoice.getInvoiceType();
                    String invoiceStatus = drugsInvoice.getInvoiceStatus();


                    // The invoice status row is hidden when the status is null or empty.
                    if (TextUtils.isEmpty(invoiceStatus)) {
                        billStatusRow.setVisibility(View.GONE);
                    } else {
                        billStatusRow.setVisibility(View.VISIBLE);
                        billStatusView.setText(invoiceStatus);
                    }

                    // Only the exact type "电子发票" shows the email row. Any other type, including
                    // null, is labelled paper, and the rise check below can still overwrite that
                    // label.
                    if (TextUtils.equals("电子发票", invoiceType)) {
                        emailRow.setVisibility(View.VISIBLE);
                        emailView.setText(drugsInvoice.getEmail());
                        billTypeView.setText("电子发票");
                    } else {
                        emailRow.setVisibility(View.GONE);
                        billTypeView.setText("纸质发票");
                    }

                    // "个人" shows the rise text itself, and "公司" shows company name and tax number.
                    // Any other rise hides both rows and replaces the type label set just above
                    // with "不需要发票", so these two checks must stay in this order.
                    if (TextUtils.equals("个人", invoiceRise)) {
                        billRiseView.setText(drugsInvoice.getInvoiceRise());
                    } else if (TextUtils.equals("公司", invoiceRise)) {
                        // 类型：公司
                        // 公司名称
                        billRiseView.setText(drugsInvoice.getCompanyName());
                        // 税号
                        billIdentificationView.setText(drugsInvoice.getIdentificationNumber());
                    } else {
                        // 不需要
                        billRiseRow.setVisibility(View.GONE);
                        billIdRow.setVisibility(View.GONE);
                        billTypeView.setText("不需要发票");
                    }

                    // 收货人
                    nameView.setText("收货人：" + orderDetails.getUserPatAddress().getName());
                    // 收货人手机
                    phoneView.setText(orderDetails.getUserPatAddress().getMobile());
                    // 地址
                    addressView.setText("收货地址：" + orderDetails.getUserPatAddress().getAddress());


                    //订单详情-商品列表
                    drugAdapter = new DrugOrderGroupAdapter(orderDetails.getOrderGroup(), getResources(), DrugOrderDetailsActivity.this);
                    // Quantity changes are ignored because the list is made non-editable below; a
                    // drug tap is the only handled action.
                    drugAdapter.setOnDrugListener(new DrugOrderGroupAdapter.OnDrugListener() {
                        @Override
                        public void onQuantityChange(int groupIndex, int itemIndex, int quantity) {
                        }

                        @Override
                        public void onDrugClick(int parentPos, int groupIndex, DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drugsInfo) {
                            // 详情
                            DrugDetailsRes.DetailsRes.DrugDetails drug = drugsInfo.getDrug();
                            // 从药品详情中拿channels作为对比
                            ArrayList<DrugDetailsRes.DetailsRes.ChannelDetails> channels = drug.getAppChannels();
                            // A drug with null or empty app channels never opens its details.
                            if (channels != null && channels.size() > 0) {

                                boolean willToDetails = false;

                                // 只有药品渠道包含当前请求的 source 时才进入详情
                                for (int i = 0; i < channels.size(); i++) {
                                    // TextUtils.equals also matches when both values are null. For
                                    // example, source "X" with channels ["Y", "X"] matches at i =
                                    // 1 and stops the loop.
                                    if (TextUtils.equals(detailsReq.source, channels.get(i).channel)) {
                                        willToDetails = true;
                                        break;
                                    }
                                }

                                if (willToDetails) {
                                    // The drug id is passed as the only string argument to the
                                    // details screen.
                                    IntentUtil.startActivity(DrugDetailsActivity.class, new String[]{drug.getId()});
                                }
                            }
                        }
                    });
                    drugAdapter.setType("1");
                    // Read-only display: the order's items cannot be edited here.
                    drugAdapter.setEditable(false);

                    drugAdapter.setFreightOnline(hasPayFreightCollector);
                    // Each load builds a fresh adapter and replaces the previous one on the list.
                    drugList.setAdapter(drugAdapter);

                    orderStatus = orderDetails.getStatus();

                    // For status "0" the button leads to payment, and the description embeds the
                    // payable total, e.g. "12.50" gives "待支付金额12.50元，超时自动取消".
                    if (TextUtils.equals("0", orderStatus)) {
                        payButton.setText("去付款");
                        bottomBar.setVisibility(View.VISIBLE);
                        queryLogisticsView.setVisibility(View.GONE);
                        statusView.setText("订单待支付");
                        statusView.setTextColor(Color.parseColor("#FAA502"));
                        String money = orderDetails.getOrderSummary().getStrTotalPayable();
                        statusDesView.setText("待支付金额" + money + "元，超时自动取消");

                    } else if (TextUtils.equals("1", orderStatus)) {
                        payButton.setText("申请退款");
                        bottomBar.setVisibility(View.VISIBLE);
                        queryLogisticsView.setVisibility(View.GONE);
                        statusView.setText("待发货");
                        statusView.setTextColor(Color.parseColor("#333333"));
                        statusDesView.setText("商家正在发货中，请耐心等待");
                    } else if (TextUtils.equals("2", orderStatus)) {
                        // Status "2" is the only one that shows the logistics query link.
                        payButton.setText("确认收货");
                        bottomBar.setVisibility(View.VISIBLE);
                        queryLogisticsView.setVisibility(View.VISIBLE);
                        statusView.setText("待收货");
                        statusView.setTextColor(Color.parseColor("#333333"));
                        statusDesView.setText("商家正在运输中，请关注物流信息");
                    } else if (TextUtils.equals("3", orderStatus)) {
                        payButton.setText("去评价");
                        bottomBar.setVisibility(View.VISIBLE);
                        queryLogisticsView.setVisibility(View.GONE);
                        statusView.setText("订单待评价");
                        statusView.setTextColor(Color.parseColor("#333333"));
                        statusDesView.setText("感谢您的使用，满意请给个好评！");
                    } else {
                        // Codes other than "0" to "3" hide the whole bottom bar. Codes other than
                        // 6, 7 and 8 also leave the status texts as they were before this load.
                        bottomBar.setVisibility(View.GONE);

                        if (TextUtils.equals("6", orderStatus)) {
                            statusView.setText("订单已过期");
                            statusView.setTextColor(Color.parseColor("#333333"));
                            statusDesView.setText("订单已过期，请再次购买");
                        } else if (TextUtils.equals("7", orderStatus)) {
                            statusView.setText("退款中");
                            statusView.setTextColor(Color.parseColor("#333333"));
                            statusDesView.setText("将在1-3个工作日退回，请耐心等待");
                        } else if (TextUtils.equals("8", orderStatus)) {
                            statusView.setText("退款成功");
                            statusView.setTextColor(Color.parseColor("#333333"));
                            statusDesView.setText("将在1-3个工作日退回，请注意查收");
                        }
                    }

                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                // A transport failure dismisses loading and shows the error text; the screen keeps
                // whatever it showed before.
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        // Loading is shown before sending, and each callback path dismisses it.
        showLoading();
        orderDetailsService.request();
    }

    /**
     * Looks up every view once; the hospital, station, invoice and email rows are toggled later by
     * the load callback.
     */
    private void bindViews() {
        hosRow = findViewById(R.id.rl_hos);
        statusView = (TextView) findViewById(R.id.tv_status);
        statusDesView = (TextView) findViewById(R.id.tv_status_des);
        hosView = (TextView) findViewById(R.id.tv_hos);

        stationRow = findViewById(R.id.rl_station);
        stationView = (TextView) findViewById(R.id.tv_station);

        freightStyleView = (TextView) findViewById(R.id.tv_transport_fee_style);
        payStyleView = (TextView) findViewById(R.id.tv_pay_style);

        payButton = (TextView) findViewById(R.id.tv_pay);
        queryLogisticsView = (TextView) findViewById(R.id.tv_query_logistics);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        messageView = (TextView) findViewById(R.id.tv_message);
        goodsMoneyView = (TextView) findViewById(R.id.tv_money1);
        freightView = (TextView) findViewById(R.id.tv_money2);
        totalMoneyView = (TextView) findViewById(R.id.tv_money3);
        billTypeView = (TextView) findViewById(R.id.tv_bill1);
        billIdentificationView = (TextView) findViewById(R.id.tv_bill3);
        billRiseView = (TextView) findViewById(R.id.tv_bill2);

        emailView = (TextView) findViewById(R.id.tv_email);
        billStatusView = (TextView) findViewById(R.id.tv_bill_status);

        orderNumberView = (TextView) findViewById(R.id.tv_order_number);
        dateView = (TextView) findViewById(R.id.tv_date);
        bottomBar = findViewById(R.id.rl_bottom);
        billRiseRow = findViewById(R.id.rl_bill2);
        billIdRow = findViewById(R.id.rl_bill3);
        emailRow = findViewById(R.id.rl_email);
        billStatusRow = findViewById(R.id.rl_bill_status);
        messageRow = findViewById(R.id.rl_message);

        drugList = (RecyclerView) findViewById(R.id.rc_drug);
        // Vertical scrolling is turned off in this list's layout manager, so the goods list does
        // not scroll on its own.
        drugList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The activity itself handles both clicks; onClick tells them apart by view id.
        payButton.setOnClickListener(this);
        queryLogisticsView.setOnClickListener(this);
    }

    private String orderTitle;

    /**
     * The pay button's action depends on the loaded order: the refund flag is checked first and
     * overrides the status. So a status "1" order, labelled for refund, reaches the refund screen
     * only when isRefund() is true; otherwise the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pay) {
            if (orderDetails.isRefund()) {
                IntentUtil.startActivity(DrugRefunActivity.class, new String[]{"" + orderNumber});
            } else if (TextUtils.equals("0", orderStatus)) {
                // Passes total payable, order number and invalid seconds to the pay screen, with
                // one extra fixed string argument when the order has post station info.
                if (orderDetails.postStationInfo != null) {
                    IntentUtil.startActivity(DrugPayActivity.class, new String[]{"" + orderDetails.getOrderSummary().getStrTotalPayable(),
                            orderNumber,
                            orderDetails.getInvalidSeconds() + "",
                            "6666"
                    });
                } else {
                    IntentUtil.startActivity(DrugPayActivity.class, new String[]{"" + orderDetails.getOrderSummary().getStrTotalPayable(),
                            orderNumber,
                            orderDetails.getInvalidSeconds() + ""
                    });
                }
            } else if (TextUtils.equals("3", orderStatus)) {
                // The evaluate screen receives the whole order object along with the order number.
                IntentUtil.startActivity(DrugEvaluateActivity.class, orderDetails, new String[]{"" + orderNumber});
            } else if (TextUtils.equals("2", orderStatus)) {
                // Status "2" confirms receipt with the same user id and order number used for
                // loading.
                if (receiveOrderService == null) {
                    receiveOrderService = new DrugConfirmReceiptManager(this);
                }
                DrugDetailsReq ddq = receiveOrderService.getRequest();
                ddq.setLoginUserId(application.getUser().id);
                ddq.setOrderNumber(orderNumber);

                receiveOrderService.setOnResultListener(new DrugConfirmReceiptManager.OnResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        DrugAddToCenterRes res = (DrugAddToCenterRes) o;
                        // On success the refresh event is posted to all subscribers, including
                        // this activity's onBack, and the order is then requested again.
                        if (res.getCode() == 0) {
                            EventBus.getDefault().post(new OrderRefreshEvent());
                            loadOrderDetails();
                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String str) {
                        dismissLoading();
                        ToastUtil2.showToast(str);
                    }
                });
                // Here the request is sent before loading is shown, the reverse of
                // loadOrderDetails; both callbacks dismiss it.
                receiveOrderService.request();
                showLoading();
            }
        } else if (id == R.id.tv_query_logistics) {
            // Opens the logistics screen for this order number.
            IntentUtil.startActivity(DrugQueryLogisticsActivity.class, new String[]{"" + orderNumber});
        } else {
            // Any other view id is handed to the base activity's click handling.
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in init, so events stop reaching onBack once the
        // screen is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread; any OrderRefreshEvent closes this screen, including the one it
     * posts itself after confirming receipt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent obj) {
        finish();
    }
}
