/*
 * Pay screen for one order. It reads the amount, order id, countdown and business type from its
 * string arguments, fetches a pay string for the chosen provider and launches Alipay or WeChat
 * with it. onCreate and the two provider handlers call requestPayOrder, which stores payString and
 * the trade numbers; onPay then checks that state and starts the SDK. Alipay results come back
 * through mHandler, which parses the result text. The 9000 path and onPaySuccess both end in
 * navigateAfterPay. A CountDownTimer finishes the screen when time runs out and is cancelled in
 * onDestroy.
 */
package com.lorleren.vaccine.ui.activity;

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
import com.library.baseui.utils.number.NumberUtil;
import com.library.baseui.util.text.SpanUtil;
import com.lorleren.vaccine.net.api.OrderPay;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.res.nurse.OrderPayAliRes;
import com.lorleren.vaccine.ui.event.AgeEvent;
import com.retrofits.utils.JsonUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.activity.BasePayActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VaccinePayActivity extends BasePayActivity {


    /**
     * Set to arg0 divided by 100 and only shown through setPayAmount.
     */
    private double amount;
    private String orderId;
    private CountDownTimer countDownTimer;

    /**
     * Replaced in onCreate by arg2; a value of 0 there means no timer is started.
     */
    private int countdownSeconds = 30;
    //ALIPAY 支付宝  WECHATPAY 微信
    private String alipayProvider = "ALIPAY";
    private String wechatProvider = "WECHATPAY";
    private String payProvider = alipayProvider;

    /**
     * Set from the order-pay response. thirdTradeNo may later be overwritten from the Alipay
     * result text in mHandler.
     */
    private String thirdTradeNo = "";
    private String outTradeNo = "";
    /**
     * payString starts null, which TextUtils.isEmpty treats like an empty string.
     */
    private String remainingTime, payString;

    private String bizType;
    private OrderPay orderPayApi;
    private OrderPayAliRes orderPayRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "付款");
        addressView.setVisibility(View.GONE);

        bizType = getStringArg("arg3");
        orderId = getStringArg("arg1");
        String amountStr = getStringArg("arg0");
        String countdownSecondsStr = getStringArg("arg2");
        // For example, arg0 "1250" gives amount 1250 / 100 = 12.5, and the label receives "12.5".
        countdownSeconds = NumberUtil.parseInt(countdownSecondsStr, 0);
        amount = NumberUtil.toDouble(amountStr, 0d) / 100;

        setPayAmount("" + amount);
        if (0 != countdownSeconds)
            startCountDown(countdownSeconds);

        // For bizType "333" no pay string is fetched, here or on a provider switch. onPay then
        // stops at its empty-payString check.
        if (!TextUtils.equals("333", bizType)) {
            requestPayOrder(alipayProvider);
        }
    }

    @Override
    protected void onSelectAliPay() {
        if (!TextUtils.equals("333", bizType)) {
            requestPayOrder(alipayProvider);
            // Loading is shown only when a request goes out, and the listener's callbacks hide it.
            // The provider is recorded either way.
            showLoading();
        }
        payProvider = alipayProvider;
    }

    @Override
    protected void onSelectWeChatPay() {
        if (!TextUtils.equals("333", bizType)) {
            requestPayOrder(wechatProvider);
            showLoading();
        }
        payProvider = wechatProvider;
    }

    /**
     * 订单支付
     */
    private void requestPayOrder(String payProvider) {
        // The logged-in user id is read on each call and goes into every request.
        application = ActivityRouter.getInstance();
        String id = application.getUser().id;
        // One OrderPay object is reused, and each call sets a new listener on it before
        // requesting.
        if (orderPayApi == null)
            orderPayApi = new OrderPay(this);
        OrderReq orderReq = orderPayApi.getRequest();
        orderReq.setOrderId(orderId);
        orderReq.setLoginUserId(id);
        orderReq.setPayProvider(payProvider);
        orderReq.channel = "1";
        // Cleared before the request, so a pay tap during the fetch, or after a failed one, stops
        // at onPay's empty check instead of using the previous provider's string.
        payString = "";


        Log.e("req ", JsonUtil.toJson(orderReq));
        orderPayApi.setListener(new OrderPay.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                orderPayRes = (OrderPayAliRes) result;
                // Only code 0 fills payString and the trade numbers. On a non-zero code or an
                // error payString stays empty and the trade numbers keep earlier values.
                if (orderPayRes.getCode() == 0) {
                    OrderPayAliRes.OrderDetails details = orderPayRes.getObj();
                    payString = details.getPay_str();
                    thirdTradeNo = details.getTrade_no();
                    outTradeNo = details.getOut_trade_no();
                } else {
                    ToastUtil2.showToast(orderPayRes.getMsg());
                }

            }

            @Override
            public void onError(String errorMsg) {
                // On an error only the loading view is hidden, and payString stays empty.
                dismissLoading();
            }
        });
        orderPayApi.request();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from running on a destroyed activity.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    public void startCountDown(int time) {
        // time is in seconds, so 30 becomes 30000 ms, with a tick each second. onTick rebuilds the
        // three-colour prompt with the remaining time in the middle part.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = formatCountDown(millisUntilFinished);
                Spanned reasonSpan = SpanUtil.getColorSpanned(new String[]{"#666666", "#f4888c", "#666666"}, new String[]{"请在", formatCountDown(millisUntilFinished), "内完成支付,超时订单自动取消"});
                setCountDownText(true, reasonSpan);
            }

            @Override
            public void onFinish() {
                // Running out of time closes the screen without sending any request from here.
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Formats a duration in milliseconds. The GMT zone makes the value a plain offset from zero,
     * so 125000 ms gives "02分05秒". Only the minute and second fields are written.
     */
    public static String formatCountDown(long mFinish) {
        String finishRunTime = "";

        SimpleDateFormat sdf;

        sdf = new SimpleDateFormat("mm分ss秒");

        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        finishRunTime = sdf.format(mFinish);

        return finishRunTime;
    }


    @Override
    protected void onPay(boolean pay) {
        // orderPayRes is non-null whenever payString is non-empty, because both are set in the
        // same success callback. The null check covers the empty case, such as bizType "333" or a
        // tap before any response.
        if (TextUtils.isEmpty(payString) || orderPayRes.getCode() != 0) {
            if (orderPayRes != null) {
                ToastUtil2.showToast(orderPayRes.getMsg());
            }
            return;
        }
        if (pay && !TextUtils.isEmpty(payString)) {
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands
            // its result text to mHandler as message 111.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(VaccinePayActivity.this);
                    String result = alipay.pay(payString, true);
                    Log.e("result == ", result);
                    Message msg = new Message();
                    msg.what = 111;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (!pay) {
            payByWechat();
        }
    }

    /**
     * Created with the no-argument constructor when the activity is built, so it handles messages
     * on that thread's looper, which is the main one for an activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    String msgs = String.valueOf(msg.obj);
                    // A cancelled pay (resultStatus 6001) is dropped with no toast.
                    if (!TextUtils.isEmpty(msgs) && msgs.contains("resultStatus={6001}")) {
                        return;
                    }

                    // Example: for a result starting "resultStatus={9000};", rStart is 0 and
                    // substring(14, 18) gives "9000". The length check stops substring from
                    // running past the end.
                    int rStart = msgs.indexOf("resultStatus");
                    int tStart = msgs.indexOf("alipay_trade_app_pay_response");
                    int tEnd = msgs.indexOf("}", tStart);

                    // 12 and 29 are the lengths of "resultStatus" and
                    // "alipay_trade_app_pay_response". Each substring skips its key plus two
                    // characters, and resultStatus keeps the next four characters. A result
                    // without them (a failed pay has no trade response) leaves them unread.
                    String resultStatus = rStart < 0 || msgs.length() < rStart + 18 ? "" : msgs.substring(rStart + 2 + 12, rStart + 6 + 12);
                    // payRes starts 31 characters after the response key and ends at its first
                    // closing brace, inclusive. tEnd must lie past tStart + 30 for that range to
                    // be valid.
                    String payRes = tStart < 0 || tEnd <= tStart + 30 ? "" : msgs.substring(tStart + 2 + 29, tEnd + 1);
                    int payStart = payRes.indexOf("trade_no");
                    int payEnd = payRes.indexOf("seller_id");

                    // Takes the 28 characters that end three before "seller_id", and payEnd >= 31
                    // keeps the start index non-negative. If payRes is "", payEnd is -1 and
                    // thirdTradeNo keeps its value.
                    if (payEnd >= 31) {
                        thirdTradeNo = payRes.substring(payEnd - 31, payEnd - 3);
                    }
                    Log.e("msgss ", msgs);
                    Log.e("resultStatus ", resultStatus);
                    Log.e("mThirdTradeNo ", thirdTradeNo);
                    // 9000 shows success and moves on, 8000 only toasts that the result is being
                    // confirmed, and anything else toasts failure, including a status that could
                    // not be parsed.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // runOnUiThread runs this block at once, since mHandler already runs on
                        // the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(VaccinePayActivity.this,
                                        "支付成功", Toast.LENGTH_SHORT).show();
                                navigateAfterPay();
                            }
                        });
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(VaccinePayActivity.this,
                                "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(VaccinePayActivity.this,
                                "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }
    };

    private void payByWechat() {
        PayReq request = new PayReq();
        JSONObject jsonObject = null;
        try {
            // payString must be a JSON object. getString throws JSONException for any missing key,
            // which lands in the catch and shows the toast.
            jsonObject = new JSONObject(payString);

            request.timeStamp = jsonObject.getString("timestamp");
            request.sign = jsonObject.getString("sign");
            request.prepayId = jsonObject.getString("prepayid");

            request.nonceStr = jsonObject.getString("nonceStr");

            request.appId = jsonObject.getString("appid");
            if (TextUtils.isEmpty(request.appId))
                request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = jsonObject.getString("mchid");
            if (TextUtils.isEmpty(request.partnerId))
                request.partnerId = "YOUR_WECHAT_MCH_ID";
            // packageValue is the fixed "Sign=WXPay", and the other fields come from the JSON.
            request.packageValue = "Sign=WXPay";


            IWXAPI api = WXAPIFactory.createWXAPI(this, null);

            Log.e("partnerId ", request.partnerId);
            Log.e("appId ", request.appId);
            // The app id is registered on the API before sendReq. The WeChat result does not come
            // back through this method.
            api.registerApp(request.appId);
            api.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }


    }

    /**
     * Hook from BasePayActivity that leads to the same navigation as an Alipay 9000 result.
     */
    @Override
    protected void onPaySuccess() {
        Log.e("succ", "ssss");
        navigateAfterPay();
    }

    private void navigateAfterPay() {
        // AgeEvent lets subscribers refresh before the order list opens.
        EventBus.getDefault().post(new AgeEvent());
        // After a 1000 ms delay the order list starts, the loading view is hidden and this screen
        // closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentUtil.startActivity(VaccineOrderActivity.class);
                dismissLoading();
                finish();
            }
        }, 1000);
    }
}
