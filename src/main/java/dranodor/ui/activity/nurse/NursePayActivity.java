/*
 * Drives the payment screen for nursing, physical-exam, reward and scan-code orders, with `source`
 * deciding which server service is called and where the screen goes after payment. `onCreate`
 * reads the intent arguments, starts the optional countdown and requests pay data for Alipay by
 * default. `payOrder` and `payRepay` store the server's pay string and trade numbers in fields.
 * `onPay` later hands that pay string to the Alipay or WeChat SDK, or resends the order as a
 * welfare payment. Alipay results come back through `payHandler`; success ends in one of three
 * delayed exits that post `RefreshListEvent222`.
 */
package dranodor.ui.activity.nurse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.library.baseui.utils.number.NumberUtil;
import com.library.baseui.util.text.SpanUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.activity.BasePayActivity;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.event.CodePaySuccessEvent;

import dranodor.net.nurse.service.OrderPayTask;
import dranodor.net.nurse.service.OrderRepayTask;
import dranodor.net.req.nurse.OrderRepayReq;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.res.nurse.OrderPayAliRes;
import dranodor.ui.activity.nurse2.NurseOrderActivityDemind2;
import dranodor.ui.activity.physical_examination.PhysicalOrderListActivity;
import dranodor.ui.event.RefreshListEvent222;
import dranodor.ui.event.PaySuccessfulEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付--护理相关
 */
public class NursePayActivity extends BasePayActivity {

    /**
     * Order id from arg1; `payOrder` sends it as order id and order number, and also as id or
     * reward order id depending on `source`.
     */
    private String orderId;
    /**
     * Amount in display units; zero on the "1" path hides the pay-way views and shows
     * `couponText`.
     */
    private double payAmount;
    private CountDownTimer countDownTimer;

    /**
     * Last formatted countdown value, written on each tick.
     */
    private String countdownText;
    /**
     * Created on the first `payOrder` call and reused by every later switch of provider.
     */
    private OrderPayTask orderPayTask;


    /**
     * Provider codes sent to the server; the welfare code is used only from `onPay` when
     * `welfareCovered` is set.
     */
    private String payAlipay = "ALIPAY";
    private String payWechat = "WECHATPAY";
    private String payWelfare = "WELFAREPAY";

    /**
     * Filled from the server's pay response and read by `onPay`; `payStr` stays null until a
     * request succeeds, so paying before that only shows a toast.
     */
    private String tradeNo = "", outTradeNo = "", selectedProvider = payAlipay;

    //来源--
    private String source;
    //付款时间
    private int paySeconds = 30;
    //支付信息
    private String payStr;

    /**
     * Scan-code data from arg4 to arg8, sent only on the "334" path and passed on to the finish
     * screen.
     */
    private String payCode, scanResult, expId, qrcode, readyPayNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must set up its views first, since `couponText`, `serviceAdapter` and
        // `contentView` are used below.
        super.onCreate(savedInstanceState);
        setBarTvText(1, "付款");
        source = getStringArg("arg3");
        payCode = getStringArg("arg4");
        scanResult = getStringArg("arg5");
        expId = getStringArg("arg6");
        qrcode = getStringArg("arg7");
        readyPayNum = getStringArg("arg8");
        orderId = getStringArg("arg1");
        // arg0 is kept as a raw string for `setPayAmount` and also converted to a number on the
        // next lines.
        String amount = getStringArg("arg0");

        //付款时间
        paySeconds = NumberUtil.parseInt(getStringArg("arg2"), 0);
        //付款金额
        payAmount = NumberUtil.toDouble(amount, 0d) / 100d;
        // The raw string is passed, not `payAmount`; for "1250", `payAmount` is 12.5 while the
        // base receives "1250".
        setPayAmount(amount);
        // A missing or unparsable arg2 gives 0, so no countdown runs and the screen never closes
        // by timeout.
        if (paySeconds != 0)
            startCountdown(paySeconds);
        // Source "1" does not request pay data here; it only sets the hint and pay-way views, and
        // a request is made once a pay way is selected.
        if (TextUtils.equals("1", source)) {
            setPayHint(expId);
            if (payAmount == 0) {
                couponText.setVisibility(View.VISIBLE);
                serviceAdapter.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            } else {
                couponText.setVisibility(View.GONE);
                serviceAdapter.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
            }
            refreshPayWay();
        } else if (TextUtils.equals("333", source)) {
            couponText.setVisibility(View.VISIBLE);
            //请求支付
            payRepay(payAlipay);
        } else {
            couponText.setVisibility(View.GONE);
            // Every other source prepares an Alipay payment at once, so `payStr` is ready if the
            // user pays without switching provider.
            payOrder(payAlipay);
        }


    }

    //------------------------------待付款-------------------------------------
    private void payRepay(String payProvider) {
        // Requests pay data for an already placed order; the listener closes the loading dialog
        // that the caller shows.
        OrderRepayTask task = new OrderRepayTask(this);
        OrderRepayReq req = task.getRequest();
        req.setLoginUserId(application.getUser().id);
        req.setOrderId(orderId);
        req.setPayProvider(payProvider);
        Log.e("req repay ", req.toString());
        Log.e("req repay se", req.service);
        task.setListener(new OrderRepayTask.OrderRepayListener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                OrderPayAliRes res = (OrderPayAliRes) o;
                if (res.getCode() == 0) {
                    // When welfare benefits cover the order, a success event is posted and the
                    // screen closes, with no SDK step.
                    if (welfareCovered) {
                        EventBus.getDefault().post(new PaySuccessfulEvent());
                        finish();
                    } else {
                        // Stores the pay string and trade numbers for `onPay`; a non-zero code
                        // leaves the previous values in place.
                        OrderPayAliRes.OrderDetails obj = res.getObj();
                        payStr = obj.getPay_str();
                        tradeNo = obj.getTrade_no();
                        outTradeNo = obj.getOut_trade_no();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
            }
        });
        task.request();
    }
    //------------------------------切换付款方式-------------------------------------

    @Override
    protected void onSelectAliPay() {
        // Re-requests pay data because `payStr` is tied to one provider; the Alipay string cannot
        // be used for WeChat.
        if (TextUtils.equals("333", source))
            payRepay(payAlipay);
        else
            payOrder(payAlipay);
        // The loading dialog opens after the request is sent and closes in the listener on success
        // or error.
        showLoading();
        selectedProvider = payAlipay;
    }

    @Override
    protected void onSelectWeChatPay() {
        // Same as the Alipay switch, but it fetches WeChat pay data.
        if (TextUtils.equals("333", source))
            payRepay(payWechat);
        else
            payOrder(payWechat);
        showLoading();
        selectedProvider = payWechat;
    }

    public void startCountdown(int time) {
        // Cancels any running timer so a restart from the "334" response does not leave two
        // timers, each able to close the screen.
        if (countDownTimer != null) countDownTimer.cancel();
        // Seconds are turned into milliseconds with one-second ticks; 30 gives 30,000 ms and about
        // 30 ticks.
        countDownTimer = new CountDownTimer(time * 1000, 1000L) {
            @Override
            public void onTick(long l) {
                // The same remaining time is shown in grey, then pink, then grey around the wait
                // message.
                countdownText = formatCountdown(l);
                Spanned timeText = SpanUtil.getColorSpanned(new String[]{"#666666", "#f4888c", "#666666"},
                        new String[]{"请在", formatCountdown(l), "内完成支付,超时订单自动取消"});
                setCountDownText(true, timeText);


            }

            // Closes the screen when time runs out; the server-side cancel is only mentioned in
            // the text.
            @Override
            public void onFinish() {
                //倒计时结束后关闭界面
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so `onFinish` cannot call `finish` after the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Formats milliseconds as minutes and seconds in UTC; 90,000 gives "01分30秒". The minute field
     * is minute-of-hour, so 3,660,000 also gives "01分00秒".
     */
    public static String formatCountdown(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm分ss秒");
        //时间戳都是0时区
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(time);
    }


    //---------------------------------第二部分----支付接口----------------------------------------------------

    //一、-----------------------------------参数处理-----------------------------------------------
    private void payOrder(String payProvider) {
        // Reloads the application object before reading the logged-in user id.
        application = ActivityRouter.getInstance();
        String loginUserId = application.getUser().id;
        if (orderPayTask == null)
            orderPayTask = new OrderPayTask(this);

        // Common fields are set first; the branches below then set the service and the fields each
        // source needs.
        OrderReq req = orderPayTask.getRequest();
        req.setOrderId(orderId);
        req.setOrderNumber(orderId);
        req.setLoginUserId(loginUserId);
        req.setPayProvider(payProvider);
        req.channel = "1";

        // Sources "1" and "333" fall through all branches, so `req.service` keeps whatever value
        // the request already holds.
        if (TextUtils.equals("334", source)) {
            req.service = "smarthos.window.order.pay";
            req.expid = expId;
            req.qrcode = qrcode;
            req.readyPayNum = readyPayNum;
            req.setCode(payCode);

            //体检的支付
        } else if (TextUtils.equals("666", source)) {
            req.service = "smarthos.examination.order.pay";
            req.setId(orderId);
        } else if (TextUtils.equals("335", source)) {
            //进行赏金支付
            req.service = "smarthos.home.reward.order.pay";
            req.rewardOrderId = orderId;
        } else if (TextUtils.equals("444", source)) {
            //进行会美支付
            req.service = "smarthos.huimei.order.pay";
            req.rewardOrderId = orderId;
        }
        Log.e("re service ", req.service);
        Log.e("re req ", req.toString());
        //发送请求
        orderPayTask.setListener(new OrderPayTask.OrderPayListener() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                OrderPayAliRes res = (OrderPayAliRes) o;
                // Any non-zero code is ignored apart from closing the loading dialog, and earlier
                // pay data stays.
                if (res.getCode() == 0) {
                    if (TextUtils.equals("1", source)) {
                        // Welfare-covered "1" orders are already paid by this call, so the screen
                        // jumps straight to the success exit.
                        if (welfareCovered)
                            showSuccessAndExit();
                        else {
                            OrderPayAliRes.OrderDetails obj = res.getObj();
                            payStr = obj.getPay_str();
                            tradeNo = obj.getTrade_no();
                            outTradeNo = obj.getOut_trade_no();
                        }
                    } else {
                        OrderPayAliRes.OrderDetails obj = res.getObj();
                        payStr = obj.getPay_str();
                        tradeNo = obj.getTrade_no();
                        outTradeNo = obj.getOut_trade_no();
                        // For scan-code orders the server's `invalidSeconds` replaces the
                        // countdown from arg2, unless it is 0.
                        if (TextUtils.equals("334", source)) {
                            paySeconds = obj.getInvalidSeconds();
                            if (paySeconds != 0) {
                                startCountdown(paySeconds);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
            }
        });
        orderPayTask.request();

    }


    //----------------------------------(三)、支付宝--------------------------------------------------------------------

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 111 is handled; `onPay`'s Alipay thread sends it with the SDK result
            // string as `obj`.
            switch (msg.what) {

                case 111:

                    // Parses the text form of the Message rather than reading `obj` directly.
                    String ss = msg.toString();
                    //有可能代表为我取消的
                    if (!TextUtils.isEmpty(ss))
                        if (ss.contains("resultStatus={6001}")) {
                            return;
                        }

                    int orderResultStart = ss.indexOf("resultStatus");
                    // Takes the four characters after the 12-letter key and two more characters;
                    // for "resultStatus={9000}" starting at index 0, this is substring(14, 18),
                    // which gives "9000".
                    String resultCode = ss.substring(orderResultStart + 2 + 12, orderResultStart + 6 + 12);
                    Log.e("resultStatus ", resultCode);

                    if (TextUtils.equals(resultCode, "9000")) {
                        // Only a paid answer carries the pay response that is read here.
                        int apiResultStart = ss.indexOf("alipay_trade_app_pay_response");
                        int apiResultEnd = ss.indexOf("}", apiResultStart);
                        String resultInfo = ss.substring(apiResultStart + 2 + 29, apiResultEnd + 1);

                        Gson gson = new Gson();
                        PaySuccessfulEvent paySuccessfulEvent = gson.fromJson(resultInfo, PaySuccessfulEvent.class);

                        resultInfo.indexOf("trade_no");
                        int sell = resultInfo.indexOf("seller_id");
                        // Takes the 28 characters that end three characters before "seller_id" as
                        // the trade number.
                        String billNo = resultInfo.substring(sell - 31, sell - 3);
                        tradeNo = billNo;
                        Log.e("substring ", billNo);
                        Log.e("sss ", resultInfo);
                        Log.e("paySuccessful ", paySuccessfulEvent.toString());
                        // Wrapped in `runOnUiThread`, although this handler is created on the
                        // activity's thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(NursePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                // These are the same routes as `onPaySuccess`, except that here
                                // "334" posts `CodePaySuccessEvent` and does not open the scan
                                // finish screen.
                                if (TextUtils.equals("334", source)) {
                                    //扫码支付
                                    EventBus.getDefault().post(new RefreshListEvent222());
                                    EventBus.getDefault().post(new CodePaySuccessEvent());
                                    finish();
                                } else if (TextUtils.equals("666", source)) {
                                    //体检
                                    finishToPhysicalOrders();
                                } else if (TextUtils.equals("335", source)) {
                                    //赏金
                                    finishAfterDelay();
                                } else if (TextUtils.equals("444", source)) {
                                    finishAfterDelay();
                                } else {
                                    //其他已经付款
                                    showSuccessAndExit();
                                }

                            }
                        });
                    } else if (TextUtils.equals(resultCode, "8000")) {
                        // 8000 only shows a toast and keeps the screen open; no further check is
                        // made.
                        Toast.makeText(NursePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NursePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onPay(boolean isAlipay) {
        //权益支付
        if (TextUtils.equals("1", source) && welfareCovered) {
            payOrder(payWelfare);
        } else if (TextUtils.equals("333", source) && welfareCovered) {
            //权益支付代付款
            payRepay(payWelfare);
        } else {
            if (TextUtils.isEmpty(payStr)) {
                ToastUtil2.showToast("mPayStrAli为空");
                return;
            }
            // `PayTask.pay` blocks, so it runs on a new thread and its result goes to `payHandler`
            // with what 111.
            if (isAlipay && !TextUtils.isEmpty(payStr)) {
                //支付宝请求支付
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask payTask = new PayTask(NursePayActivity.this);
                        // The second argument asks the SDK to show its loading view.
                        String result = payTask.pay(payStr, true);
                        Message m = new Message();
                        m.what = 111;
                        m.obj = result;
                        payHandler.sendMessage(m);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            } else {
                //微信请求支付
                if (!isAlipay)
                    payByWechat();
            }
        }
    }

    //----------------------------------(四)、微信--------------------------------------------------------------------
    private void payByWechat() {

        // The pay string must be JSON with all six keys read below; any missing key throws and
        // ends in the toast in the catch block.
        PayReq payReq = new PayReq();
        try {
            JSONObject payObject = new JSONObject(payStr);
            payReq.timeStamp = payObject.getString("timestamp");
            payReq.sign = payObject.getString("sign");
            payReq.prepayId = payObject.getString("prepayid");
            payReq.nonceStr = payObject.getString("nonceStr");
            IWXAPI api = WXAPIFactory.createWXAPI(NursePayActivity.this, null);
            payReq.appId = payObject.getString("appid");
            payReq.partnerId = payObject.getString("mchid");
            // Empty server IDs are filled from fixed values, and scan-code orders use their own
            // merchant id.
            if (TextUtils.equals("334", source)) {
                if (TextUtils.isEmpty(payReq.appId))
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                if (TextUtils.isEmpty(payReq.partnerId))
                    payReq.partnerId = "YOUR_WECHAT_WINDOW_MCH_ID";
            } else {
                if (TextUtils.isEmpty(payReq.appId))
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                if (TextUtils.isEmpty(payReq.partnerId))
                    payReq.partnerId = "YOUR_WECHAT_MCH_ID";
            }
            //注册支付
            api.registerApp(payReq.appId);
            // The app must be registered with the app id before `sendReq`, and WeChat requires
            // this fixed package value.
            payReq.packageValue = "Sign=WXPay";
            Gson gson = new Gson();
            LogUtil.log("payReq " + gson.toJson(payReq));

            //调取支付
            api.sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }


    }

    //------------------------------保留（---退出机制）-------------------------------------
    @Override
    protected void onPaySuccess() {
        // The WeChat path's success exit, with the same source routing as the Alipay handler.
        if (TextUtils.equals("334", source)) {
            //扫码支付
            EventBus.getDefault().post(new RefreshListEvent222());
            // Opens `MyScanCodeFinishActivity` with the scan data only when a scan result was
            // passed in arg5.
            if (!TextUtils.isEmpty(scanResult))
                IntentUtil.startActivity(MyScanCodeFinishActivity.class,
                        new String[]{scanResult + "", expId, qrcode, readyPayNum});
            finish();
        } else if (TextUtils.equals("666", source)) {
            //体检
            finishToPhysicalOrders();
        } else if (TextUtils.equals("335", source)) {
            //赏金
            finishAfterDelay();
        } else if (TextUtils.equals("444", source)) {
            finishAfterDelay();
        } else {
            //其他已经付款
            showSuccessAndExit();
        }

    }

    /**
     * 延迟结束Activity返回上一个页面
     */
    private void finishAfterDelay() {
        // Posts the refresh event now and closes after 1000 ms on this thread's looper; the user
        // just returns to the previous screen.
        EventBus.getDefault().post(new RefreshListEvent222());
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                finish();
            }
        }, 1000);
    }

    //提示支付成功,延迟1s后跳转到护理订单并关闭
    private void showSuccessAndExit() {
        // Toasts and posts the refresh event right away; after 1000 ms it opens the nursing order
        // list and closes.
        ToastUtil2.showToast("支付成功");
        EventBus.getDefault().post(new RefreshListEvent222());
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentUtil.startActivity(NurseOrderActivityDemind2.class);
                dismissLoading();
                finish();
            }
        }, 1000);
    }

    /**
     * app内部延迟
     */
    private void finishToPhysicalOrders() {
        // After 1000 ms it opens the physical-exam order list and then closes.
        EventBus.getDefault().post(new RefreshListEvent222());
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //跳转到体检订单列表
                IntentUtil.startActivity(PhysicalOrderListActivity.class);
                dismissLoading();
                finish();
            }
        }, 1000);
    }
}
