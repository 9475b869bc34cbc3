/*
 * Shows one vaccine order fetched by id and offers pay, confirm-vaccinated, evaluate,
 * change-appointment, cancel or refund actions according to the order's status code. onCreate
 * reads the id from the "arg0" string argument, wires two lists with vertical scrolling disabled,
 * and calls loadOrderDetails, which fills the views and chooses which action buttons show. Each
 * action request posts an AgeEvent on success; this activity subscribes to that event on the main
 * thread and reloads, so the screen refreshes after any successful action. Popup results come back
 * through onPopupBack, whose request codes route to the cancel, refund or date-change request. The
 * status field, set on each load and forced to "5" when the payment countdown ends, decides what
 * tv_pay and tv_refund do.
 */
package com.lorleren.vaccine.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorleren.vaccine.R;
import com.lorleren.vaccine.net.api.AppointmentDateUpdate;
import com.lorleren.vaccine.net.api.OrderCancel;
import com.lorleren.vaccine.net.api.VaccineOrderDetail;
import com.lorleren.vaccine.net.api.OrderReceiveComplete;
import com.lorleren.vaccine.net.api.OrderRefund;
import com.lorleren.vaccine.net.req.CancelOrderReq;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;
import com.lorleren.vaccine.net.res.VaccineOrderDetailsRes;
import com.lorleren.vaccine.net.res.VaccineOrdersRes;
import com.lorleren.vaccine.ui.adapter.VaccineInfoAdapter;
import com.lorleren.vaccine.ui.adapter.RefundAdapter;
import com.lorleren.vaccine.ui.event.AgeEvent;
import com.lorleren.vaccine.ui.popup.CancelOrderPopup;
import com.lorleren.vaccine.ui.popup.ChooseDatePopup;
import com.lorleren.vaccine.ui.popup.RefundReasonPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import modulebase.ui.activity.BaseBarActivity;
import modulebase.ui.view.popup.AddressPopup;
import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */
public class VaccineOrderDetailsActivity extends BaseBarActivity {
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_actual_price)
    TextView tvActualPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    private VaccineInfoAdapter detailAdapter;
    private AddressPopup addressPopup;
    /**
     * Rows for detailAdapter; each load clears and refills this same list in place, so the adapter
     * keeps its reference and only needs notifyDataSetChanged.
     */
    ArrayList<VaccineOrderDetailsRes.VaccineOrderDetailsObj2> detailList = new ArrayList<>();
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_institution)
    TextView tvInstitution;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * Order id taken from the launching intent; it is sent with the detail request and with every
     * action request below.
     */
    private String orderId;
    /**
     * Stays null until a load succeeds with a non-null obj; the click handlers return early while
     * it is null.
     */
    private VaccineOrderDetailsRes.VaccineOrderDetailsObj orderDetails;
    /**
     * Status code of the loaded order ("0", "1", "3", "5", "7" are handled); the countdown's
     * onFinish overwrites it locally with "5".
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_order_details);
        initStatusBar();
        setBarBack();
        setBarTvText(1, "订单详情");
        setBarClick(this);
        // Binding must happen before any bound view is used; the adapters and click listeners
        // below all touch views injected here.
        ButterKnife.bind(this);
        orderId = getStringArg("arg0");
        // The request is asynchronous, so its callback fills the views only after onCreate has
        // finished wiring the lists and adapters.
        loadOrderDetails();
        // Registration lets onBack receive AgeEvent and reload; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Vertical scrolling is turned off for the refund list's layout manager; the same is done
        // for the detail list below.
        rcRefund.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // refundList is a field initialised at construction, so it already exists here even though
        // it is declared further down.
        refundAdapter = new RefundAdapter(refundList, getResources(), this);
        rcRefund.setAdapter(refundAdapter);
        rcData.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        detailAdapter = new VaccineInfoAdapter(detailList, getResources(), this);
        rcData.setAdapter(detailAdapter);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the phone number does nothing until an order has loaded.
                if (orderDetails != null) {
                    dialPhone(orderDetails.vaccineOrderVo.organizationLinkPhone);
                }
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetails != null) {
                    // The address popup is created once and reused; its listener and address are
                    // set again on every tap so it shows the latest loaded order.
                    if (addressPopup == null) {
                        addressPopup = new AddressPopup(VaccineOrderDetailsActivity.this);
                    }
                    addressPopup.setOnPopupBackListener(VaccineOrderDetailsActivity.this);
                    addressPopup.setAddress(orderDetails.vaccineOrderVo.address);
                    addressPopup.showLocation(Gravity.BOTTOM);
                }
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in from the tel: URI; the user
     * still places the call.
     */
    public void dialPhone(String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mobile);
        intent.setData(data);
        startActivity(intent);
    }

    @BindView(R.id.tv_change_time)
    TextView tvChangeTime;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Requests the order by orderId and rebuilds the whole screen from the reply; it runs on
     * create and again after every AgeEvent. Both callbacks dismiss the loading indicator shown
     * after request().
     */
    private void loadOrderDetails() {
        VaccineOrderDetail orderDetail = new VaccineOrderDetail(this);
        orderDetail.getRequest().orderId = orderId;
        orderDetail.setListener(new VaccineOrderDetail.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                VaccineOrderDetailsRes detailsRes = (VaccineOrderDetailsRes) result;
                // When succ is false the server's msg is shown as a toast and every view keeps
                // what it showed before.
                if (detailsRes.succ) {
                    orderDetails = detailsRes.obj;
                    // A successful reply with no obj leaves the screen as it was.
                    if (orderDetails == null) {
                        return;
                    }
                    //退款
                    ArrayList<VaccineOrderDetailsRes.RefundEntity> refundOrderList = orderDetails.refundOrderList;
                    // The refund section is shown only when there is at least one refund entry;
                    // otherwise it is hidden.
                    if (refundOrderList != null && refundOrderList.size() > 0) {
                        llRefund.setVisibility(View.VISIBLE);
                        refundList.clear();
                        refundList.addAll(refundOrderList);
                        refundAdapter.notifyDataSetChanged();
                    } else {
                        llRefund.setVisibility(View.GONE);
                    }
                    //评价
                    ArrayList<VaccineOrderDetailsRes.VaEvaluateEntity> carerOrderEvaluateVoList = orderDetails.carerOrderEvaluateVoList;
                    // Only the first evaluation is shown.
                    if (carerOrderEvaluateVoList != null && carerOrderEvaluateVoList.size() > 0) {
                        llJudge.setVisibility(View.VISIBLE);
                        VaccineOrderDetailsRes.VaEvaluateEntity vaEvaluateEntity = carerOrderEvaluateVoList.get(0);
                        tvJudgeTime.setText(DateUtil.formatTime(vaEvaluateEntity.evaluateTime));
                        tvJudgeReason.setText(vaEvaluateEntity.content);
                        int star = vaEvaluateEntity.star;
                        // The star count hides the images above it: for star 3, iv4 and iv5 are
                        // hidden and iv1 to iv3 stay. A value of 5 or any value outside 1 to 4
                        // matches no case, so no image is hidden.
                        switch (star) {
                            case 1:
                                iv2.setVisibility(View.GONE);
                                iv3.setVisibility(View.GONE);
                                iv4.setVisibility(View.GONE);
                                iv5.setVisibility(View.GONE);
                                break;
                            case 2:
                                iv3.setVisibility(View.GONE);
                                iv4.setVisibility(View.GONE);
                                iv5.setVisibility(View.GONE);
                                break;
                            case 3:
                                iv4.setVisibility(View.GONE);
                                iv5.setVisibility(View.GONE);
                                break;
                            case 4:
                                iv5.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        llJudge.setVisibility(View.GONE);
                    }
                    VaccineOrdersRes.VaccineOrdersObj vaccineOrderVo = orderDetails.vaccineOrderVo;
                    if (vaccineOrderVo != null) {
                        // The order object itself is posted on EventBus for any subscriber of that
                        // type.
                        EventBus.getDefault().post(vaccineOrderVo);
                        tvStatus.setText(vaccineOrderVo.changeStatus);
                        tvName.setText(vaccineOrderVo.serviceName);
                        // servicePrice is divided by 100.0, so a value of 12550 shows as "￥125.5";
                        // the actual and total price views get the same text.
                        tvActualPrice.setText("￥" + (vaccineOrderVo.servicePrice.intValue() / 100.0));
                        tvTotalPrice.setText("￥" + (vaccineOrderVo.servicePrice.intValue() / 100.0));
                        tvPerson.setText(vaccineOrderVo.patName);
                        tvInstitution.setText(vaccineOrderVo.organizationName);
                        String appointmentDate = vaccineOrderVo.appointmentDate;
                        tvOrderNum.setText(vaccineOrderVo.orderNumber);
                        tvCreateTime.setText(DateUtil.formatTime(vaccineOrderVo.createTime));
                        tvPhone.setText(vaccineOrderVo.organizationLinkPhone);
                        tvAddress.setText(vaccineOrderVo.organizationAddress);

                        // Stops the countdown from an earlier load before a new one may start, so
                        // two timers never write to tvCountTime at once.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        status = vaccineOrderVo.status;
                        // Status "0": pay and cancel buttons are shown, the change-time button is
                        // hidden, and a countdown starts from invalidSeconds.
                        if (TextUtils.equals("0", status)) {
                            rlDate.setVisibility(View.VISIBLE);
                            tvPay.setText("立即支付");
                            tvPay.setVisibility(View.VISIBLE);
                            tvChangeTime.setVisibility(View.GONE);
                            tvRefund.setVisibility(View.VISIBLE);
                            tvRefund.setText("取消订单");
                            tvCountTime.setVisibility(View.VISIBLE);
                            Integer invalidSeconds = vaccineOrderVo.invalidSeconds;
                            startCountdown(invalidSeconds.intValue());
                            rlBottom.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("1", status)) {
                            tvPay.setVisibility(View.VISIBLE);
                            tvPay.setText("我已接种");
                            tvChangeTime.setVisibility(View.VISIBLE);
                            tvRefund.setVisibility(View.VISIBLE);
                            tvCountTime.setVisibility(View.GONE);
                            rlBottom.setVisibility(View.VISIBLE);
                            rlDate.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(appointmentDate)) {
                                tvStatus.setText("待预约");
                                tvTime.setText("待预约");
                                tvChangeTime.setText("预约时间");
                            } else {
                                tvStatus.setText(vaccineOrderVo.changeStatus);
                                tvTime.setText(appointmentDate + "  " + vaccineOrderVo.appointmentTime);
                                tvChangeTime.setText("修改时间");
                            }
                        } else if (TextUtils.equals("3", status)) {
                            tvPay.setVisibility(View.VISIBLE);
                            tvPay.setText("评价");
                            tvChangeTime.setVisibility(View.GONE);
                            tvRefund.setVisibility(View.GONE);
                            tvCountTime.setVisibility(View.GONE);
                            rlBottom.setVisibility(View.VISIBLE);
                            rlDate.setVisibility(View.GONE);
                        } else if (TextUtils.equals("5", status)) {
                            tvPay.setVisibility(View.GONE);
                            tvChangeTime.setVisibility(View.GONE);
                            tvRefund.setVisibility(View.GONE);
                            tvCountTime.setVisibility(View.GONE);
                            rlBottom.setVisibility(View.GONE);
                            rlDate.setVisibility(View.GONE);
                        } else if (TextUtils.equals("7", status)) {
                            tvPay.setVisibility(View.GONE);
                            tvChangeTime.setVisibility(View.GONE);
                            tvRefund.setVisibility(View.GONE);
                            tvCountTime.setVisibility(View.GONE);
                            rlBottom.setVisibility(View.GONE);
                            rlDate.setVisibility(View.GONE);
                            // For status "7", isPartRefund "1" labels a partial refund, "2" a full
                            // refund, and any other value falls back to changeStatus.
                            String isPartRefund = vaccineOrderVo.isPartRefund;
                            if (TextUtils.equals("1", isPartRefund)) {
                                tvStatus.setText("部分退款成功");
                            } else if (TextUtils.equals("2", isPartRefund)) {
                                tvStatus.setText("全额退款成功");
                            } else {
                                tvStatus.setText(vaccineOrderVo.changeStatus);
                            }
                        } else {
                            tvPay.setVisibility(View.GONE);
                            tvChangeTime.setVisibility(View.GONE);
                            tvRefund.setVisibility(View.GONE);
                            tvCountTime.setVisibility(View.GONE);
                            rlBottom.setVisibility(View.GONE);
                            rlDate.setVisibility(View.GONE);
                        }
                    }
                    // A null detail list keeps the previous rows; notifyDataSetChanged is called
                    // either way.
                    ArrayList<VaccineOrderDetailsRes.VaccineOrderDetailsObj2> vaccineOrderDetailList = orderDetails.vaccineOrderDetailList;
                    if (vaccineOrderDetailList != null) {
                        detailList.clear();
                        detailList.addAll(vaccineOrderDetailList);
                    }
                    detailAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(detailsRes.msg);
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });
        orderDetail.request();
        showLoading();
    }

    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_count_time)
    TextView tvCountTime;
    @BindView(R.id.tv_refund)
    TextView tvRefund;
    @BindView(R.id.rl_date)
    RelativeLayout rlDate;

    /**
     * One handler for the three bottom actions, each branch picking its behaviour from the current
     * status string.
     */
    @OnClick({R.id.tv_pay, R.id.tv_change_time, R.id.tv_refund})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_pay) { //支付
            if (orderDetails == null) {
                return;
            }
            // Unpaid orders open the payment screen with the price, order id and remaining
            // seconds, all passed as strings.
            if (TextUtils.equals("0", status)) {//待支付
                VaccineOrdersRes.VaccineOrdersObj obj = this.orderDetails.vaccineOrderVo;
                if (obj == null) {
                    return;
                }
                IntentUtil.startActivity(VaccinePayActivity.class, obj.servicePrice + "", orderId + "", String.valueOf(obj.invalidSeconds));
            } else if (TextUtils.equals("3", status)) {//评价
                // Status "3" opens the evaluation screen with the order id and "1".
                IntentUtil.startActivity(VaccineServiceEvaluateActivity.class, orderId + "", "1");
            } else {//完成接种
                // The tip comes from the first detail row whose isComplete is "0"; if there is
                // none, the question is shown with an empty tip.
                String inoculateTip = "";
                ArrayList<VaccineOrderDetailsRes.VaccineOrderDetailsObj2> vaccineOrderDetailList = orderDetails.vaccineOrderDetailList;
                if (vaccineOrderDetailList != null) {
                    for (VaccineOrderDetailsRes.VaccineOrderDetailsObj2 detail : vaccineOrderDetailList) {
                        if (TextUtils.equals("0", detail.isComplete)) {
                            inoculateTip = detail.inoculateTip;
                            break;
                        }
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是否确定已打完" + inoculateTip + "？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the completion request; "否" just closes
                        // the dialog.
                        finishOrder();
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }
        } else if (view.getId() == R.id.tv_change_time) {//修改预约时间
            if (orderDetails == null) {
                return;
            }
            // The order's detailId is given to the date popup both in its constructor and through
            // setDetailId.
            ChooseDatePopup chooseDatePopup = new ChooseDatePopup(this, orderDetails.vaccineOrderVo.detailId);
            chooseDatePopup.setOnPopupBackListener(this);
            chooseDatePopup.setDetailId(orderDetails.vaccineOrderVo.detailId);
            chooseDatePopup.showLocation(Gravity.BOTTOM);
        } else if (view.getId() == R.id.tv_refund) {//取消订单或退款
            if (orderDetails == null) {
                return;
            }
            VaccineOrdersRes.VaccineOrdersObj order = orderDetails.vaccineOrderVo;
            if (order == null) {
                return;
            }
            // tv_refund is visible only for statuses "0" and "1": unpaid orders get the
            // cancel-reason popup, paid ones the refund-reason popup.
            if (TextUtils.equals("0", status)) {//取消订单
                CancelOrderPopup cancelOrderPopup = new CancelOrderPopup(this);
                cancelOrderPopup.setOnPopupBackListener(this);
                cancelOrderPopup.showLocation(Gravity.BOTTOM);
            } else {//退款
                RefundReasonPopup popup = new RefundReasonPopup(this);
                popup.setOnPopupBackListener(this);
                popup.showLocation(Gravity.BOTTOM);
            }
        }
    }

    /**
     * 完成接种
     */
    private void finishOrder() {
        // Sends the completion request for orderId; the server's msg is toasted on success whether
        // or not succ is true, and only succ triggers the reload via AgeEvent.
        OrderReceiveComplete complete = new OrderReceiveComplete(this);
        complete.getRequest().orderId = orderId;
        complete.setListener(new OrderReceiveComplete.OrderReceiveCompleteListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                VaccineDetailsRes detailsRes = (VaccineDetailsRes) result;
                ToastUtil2.showToast(detailsRes.msg);
                if (detailsRes.succ) {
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

    @BindView(R.id.rc_refund)
    RecyclerView rcRefund;
    @BindView(R.id.ll_refund)
    LinearLayout llRefund;
    private RefundAdapter refundAdapter;
    /**
     * Rows for refundAdapter; like detailList it is refilled in place on each load.
     */
    private ArrayList<VaccineOrderDetailsRes.RefundEntity> refundList = new ArrayList<>();
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.iv_4)
    ImageView iv4;
    @BindView(R.id.iv_5)
    ImageView iv5;
    @BindView(R.id.tv_judge_time)
    TextView tvJudgeTime;
    @BindView(R.id.tv_judge_reason)
    TextView tvJudgeReason;
    @BindView(R.id.ll_judge)
    LinearLayout llJudge;

    /**
     * Null until the first unpaid order loads; replaced by each startCountdown call and cancelled
     * on reload and in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Last formatted remaining time, rewritten on every tick.
     */
    private String countdownText;

    /**
     * Counts down from duration seconds, updating tvCountTime once per second and switching the
     * screen to expired when it ends.
     */
    public void startCountdown(int duration) {
        // Seconds become milliseconds for CountDownTimer: 900 seconds gives 900000 ms with a tick
        // every 1000 ms.
        countDownTimer = new CountDownTimer(duration * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                countdownText = formatCountdown(millisUntilFinished);
                tvCountTime.setText("(" + countdownText + ")");
            }

            // On expiry the status reads "已过期", the countdown text is cleared and the pay and
            // cancel buttons are hidden.
            public void onFinish() {
                tvStatus.setText("已过期");
                tvCountTime.setText("");
                tvPay.setVisibility(View.GONE);
                tvRefund.setVisibility(View.GONE);
                // After expiry the local status becomes "5", so later clicks no longer take the
                // unpaid ("0") branches. tv_refund is hidden, as for a loaded status "5".
                status = "5";
            }
        };
        countDownTimer.start();
    }

    /**
     * Formats a remaining duration as minutes and seconds by treating the milliseconds as a UTC
     * instant. For example 125000 ms gives "02分05秒"; hours are not printed, so 3725000 ms (1 h 2
     * min 5 s) also gives "02分05秒".
     */
    public static String formatCountdown(long millisUntilFinished) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm分ss秒");
        // A UTC zone keeps the device's offset from shifting the result; in a zone with a
        // non-whole-hour offset the minutes would be wrong without it.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dateFormat.format(millisUntilFinished);
    }

    /**
     * 取消订单请求
     */
    private void requestOrderCancel(String reason) {
        // Sends the cancel reason chosen in the popup with orderId; on success the AgeEvent
        // triggers onBack, which reloads the screen.
        OrderCancel orderCancel = new OrderCancel(this);
        CancelOrderReq request = orderCancel.getRequest();
        request.orderId = orderId;
        request.reason = reason;
        orderCancel.setListener(new OrderCancel.OrderCancelListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                VaccineDetailsRes detailsRes = (VaccineDetailsRes) result;
                ToastUtil2.showToast(detailsRes.msg);
                if (detailsRes.succ) {
                    EventBus.getDefault().post(new AgeEvent());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });
        orderCancel.request();
        showLoading();
    }

    /**
     * 退款
     */
    private void requestOrderRefund(String reason) {
        // The refund request reuses CancelOrderReq, filling the same orderId and reason fields as
        // cancellation.
        OrderRefund orderRefund = new OrderRefund(this);
        CancelOrderReq request = orderRefund.getRequest();
        request.orderId = orderId;
        request.reason = reason;
        orderRefund.setListener(new OrderRefund.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                VaccineDetailsRes detailsRes = (VaccineDetailsRes) result;
                ToastUtil2.showToast(detailsRes.msg);
                if (detailsRes.succ) {
                    EventBus.getDefault().post(new AgeEvent());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });
        orderRefund.request();
        showLoading();
    }

    @Override
    public void onPopupBack(int requestType, int resultCode, Object dataResult) {
        if (requestType == 1242) {//取消订单
            String content = (String) dataResult;
            requestOrderCancel(content);
        } else if (requestType == 1243) {//退款
            String content = (String) dataResult;
            requestOrderRefund(content);
        } else if (requestType == 1244) {//修改预约时间
            String content = (String) dataResult;
            requestDateChange(content);
        }
        super.onPopupBack(requestType, resultCode, dataResult);
    }

    /**
     * 修改预约时间
     */
    private void requestDateChange(String content) {
        // The popup's string goes into appointmentDate as is; a successful update posts AgeEvent
        // so the new time is shown after the reload.
        AppointmentDateUpdate dateUpdate = new AppointmentDateUpdate(this);
        CancelOrderReq request = dateUpdate.getRequest();
        request.appointmentDate = content;
        request.orderId = orderId;
        dateUpdate.setListener(new AppointmentDateUpdate.AppointmentDateUpdateListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                VaccineDetailsRes detailsRes = (VaccineDetailsRes) result;
                ToastUtil2.showToast(detailsRes.msg);
                if (detailsRes.succ) {
                    EventBus.getDefault().post(new AgeEvent());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });
        dateUpdate.request();
        showLoading();
    }

    /**
     * Runs on the main thread because it updates views. Every AgeEvent, including those this
     * activity posts after its own actions, triggers a full reload.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AgeEvent statusEvent) {
        loadOrderDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer stop event and tick callbacks from reaching this
        // activity's views after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
