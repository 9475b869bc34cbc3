/*
 * Runs the payment step for an order. onCreate reads the amount, order id, expiry seconds and a
 * scene code from the intent. In scene "1" it waits for the user to pick a payment way; in every
 * other scene it asks the server for payment parameters at once, through OrderRepayTask for scene
 * "333" and OrderPayTask otherwise. A code-0 response stores payStr, tradeNo and outTradeNo, and
 * onPay then hands payStr to Alipay's PayTask on a worker thread or parses it into a WeChat
 * PayReq. Alipay results come back through payResultHandler; that path and onPaySuccess route by
 * scene to close the screen, open an order list or show the success screen, each posting
 * RefreshListEvent222, while a countdown closes the screen when the expiry runs out.
 */
package dranodor.ui.activity.nurse2;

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

import modulebase.ui.activity.BaseActivity2;
import modulebase.ui.activity.ActivityRouter;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.net.nurse.service.OrderPayTask;
import dranodor.net.nurse.service.OrderRepayTask;
import dranodor.net.req.nurse.OrderRepayReq;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.res.nurse.OrderPayAliRes;
import dranodor.ui.activity.physical_examination.PhysicalOrderListActivity;
import dranodor.ui.event.AddressEvent;
import dranodor.ui.event.PaySuccessfulEvent;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//护士到家订单支付
public class NursePayActivity22 extends BaseActivity2 {

    /**
     * Filled only from a code-0 pay or repay response; onPay stops with a toast while it is empty,
     * so parameters for a payment way must have been requested first.
     */
    private String payStr; //支付参数

    /**
     * The value of arg0 divided by 100, so "1250" becomes 12.5; zero switches the screen to the
     * path with no third-party payment.
     */
    private double payAmount; //支付金额

    /**
     * Sent as both order id and order number, and in scene "0000" also as id and shareBillOrderId.
     */
    private String orderId; //订单id
    /**
     * Compared against fixed codes: "1" and "333" change how parameters are requested, "0000"
     * changes the service, "334" refreshes the countdown and routes the result, "666", "335" and
     * "444" choose where a success leads, and "6666" shows orderEvent for station admins.
     */
    private String payScene; //支付场景

    /**
     * Handed to PaySuccessfulActivity2 after a success; when it is null the success screen is
     * skipped and this screen just closes.
     */
    private AddressEvent orderBean;

    /**
     * intentArg6 supplies the payment hint in scene "1".
     */
    private String intentArg4,intentArg5,intentArg6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderBean = (AddressEvent) getIntent().getSerializableExtra("bean");

        setBarTvText(1, "付款");

        String cost = getStringArg("arg0");
        orderId = getStringArg("arg1");
        // Replaces the field default of 30; a value of 0 hides the countdown instead of starting
        // it.
        invalidSeconds = NumberUtil.parseInt(getStringArg("arg2"), 0);//订单失效时间 单位秒
        payScene = getStringArg("arg3");//支付场景
        intentArg4 = getStringArg("arg4");
        intentArg5 = getStringArg("arg5");
        intentArg6 = getStringArg("arg6");

        payAmount = NumberUtil.toDouble(cost, 0.0) / 100;
        setPayAmount("" + payAmount);

        if (invalidSeconds != 0) {
            startCountDown(invalidSeconds);
        } else {
            countDownView.setVisibility(View.GONE);
        }

        // Only scene "1" waits for the user's choice; every other scene requests Alipay parameters
        // right away, so payStr can be ready when the pay button is pressed.
        if (TextUtils.equals("1", payScene)) {
            setPayHint(intentArg6);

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
        } else {
            if (TextUtils.equals("333", payScene)) {
                couponText.setVisibility(View.VISIBLE);
                requestRepay(payProviderAli);
            } else {
                couponText.setVisibility(View.GONE);
                requestPay(payProviderAli);
            }
        }

        // orderEvent is visible only for a station admin user in scene "6666".
        if (application.getUser().postStationAdmin) {
            if (TextUtils.equals("6666", payScene)) {
                orderEvent.setVisibility(View.VISIBLE);
            } else {
                orderEvent.setVisibility(View.GONE);
            }
        } else {
            orderEvent.setVisibility(View.GONE);
        }

        // Runs for every scene after the branches above, so a zero amount always shows the coupon
        // text and hides the pay-way views, overriding the coupon visibility set for scenes other
        // than "1".
        if (payAmount == 0) {
            couponText.setVisibility(View.VISIBLE);
            serviceAdapter.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            couponText.setVisibility(View.GONE);
            serviceAdapter.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSelectAliPay() {
        // Parameters are requested again for the chosen provider and replace payStr; the loading
        // shown after the call is ended by the response or error listener.
        if (TextUtils.equals("333", payScene)) {
            requestRepay(payProviderAli);
        } else {
            requestPay(payProviderAli);
        }

        showLoading();

        currentPayProvider = payProviderAli;
    }

    @Override
    protected void onSelectWeChatPay() {
        if (TextUtils.equals("333", payScene)) {
            requestRepay(payProviderWeChat);
        } else {
            requestPay(payProviderWeChat);
        }

        showLoading();

        currentPayProvider = payProviderWeChat;
    }

    //订单支付
    private void requestPay(final String payWay) {
        // The application is fetched again here because this runs from onCreate before any other
        // use of application.
        application = ActivityRouter.getInstance();
        String loginUserId = application.getUser().id;
        // The task is built once and reused; each call replaces its listener, so the callback
        // compares against the latest payWay.
        if (orderPayApi == null) {
            orderPayApi = new OrderPayTask(this);
        }

        OrderReq req = orderPayApi.getRequest();
        req.setOrderId(orderId);
        req.setOrderNumber(orderId);
        req.setLoginUserId(loginUserId);
        req.setPayProvider(payWay);
        // Default next-pay service; scene "0000" swaps in the share-bill service and also sends
        // the order id as id and shareBillOrderId.
        req.channel = "1";
        req.service = "smarthos.home.order.next.pay";
        if (TextUtils.equals("0000", payScene)) {
            req.service = "smarthos.home.share.bill.order.pay";
            req.setId(orderId);
            req.shareBillOrderId=orderId;
        }
        Log.e("re service ", req.service);
        Log.e("re req ", req.toString());
        orderPayApi.setListener(new OrderPayTask.OrderPayListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                OrderPayAliRes res = (OrderPayAliRes) obj;
                // Only code 0 is acted on; any other code, like onError, only ends the loading.
                if (res.getCode() == 0) {
                    // When the account covers the order or the amount is zero, success is shown
                    // only for the ONACCOUNT or WELFAREPAY calls made by onPay; the Alipay request
                    // made from onCreate returns here and does nothing.
                    if (onAccountCovered || payAmount == 0) {
                        // 无需第三方支付 -> 支付成功
                        if (!TextUtils.equals(payWay, payProviderAli) && !TextUtils.equals(payWay, payProviderWeChat)) {
                            showPaySuccess();
                        }
                    } else {
                        // In scene "1" an order covered by the welfare card is completed by this
                        // response; otherwise the provider parameters are kept for onPay.
                        if (TextUtils.equals("1", payScene)) {
                            if (welfareCovered) {
                                // 福利卡已支付 -> 支付成功
                                showPaySuccess();
                            } else {
                                // 保存微信或支付宝支付参数
                                OrderPayAliRes.OrderDetails mDetails = res.getObj();
                                payStr = mDetails.getPay_str();
                                tradeNo = mDetails.getTrade_no();
                                outTradeNo = mDetails.getOut_trade_no();
                            }
                        } else {
                            OrderPayAliRes.OrderDetails mDetails = res.getObj();
                            payStr = mDetails.getPay_str();
                            tradeNo = mDetails.getTrade_no();
                            outTradeNo = mDetails.getOut_trade_no();

                            // Scene "334" takes the expiry from the response and restarts the
                            // countdown, replacing the one started in onCreate.
                            if (TextUtils.equals("334", payScene)) {
                                invalidSeconds = mDetails.getInvalidSeconds();
                                if (invalidSeconds != 0) {
                                    startCountDown(invalidSeconds);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
            }
        });
        orderPayApi.request();
    }

    //重新支付
    private void requestRepay(final String payWay) {
        // A new task is built on every call, unlike requestPay, which reuses orderPayApi.
        OrderRepayTask orderRepayApi = new OrderRepayTask(this);
        OrderRepayReq req = orderRepayApi.getRequest();
        req.setLoginUserId(application.getUser().id);
        req.setOrderId(orderId);
        req.setPayProvider(payWay);
        Log.e("req repay ", req.toString());
        Log.e("req repay se", req.service);

        orderRepayApi.setNextService();
        orderRepayApi.setListener(new OrderRepayTask.OrderRepayListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                OrderPayAliRes res = (OrderPayAliRes) obj;
                if (res.getCode() == 0) {
                    // Same rule as in requestPay: success is shown only for a call that named
                    // neither Alipay nor WeChat.
                    if (onAccountCovered || payAmount == 0) {
                        // 无需第三方支付 -> 支付成功
                        if (!TextUtils.equals(payWay, payProviderAli) && !TextUtils.equals(payWay, payProviderWeChat)) {
                            showPaySuccess();
                        }
                    } else {
                        // Unlike requestPay, a repay covered by the welfare card posts
                        // PaySuccessfulEvent and closes at once, without RefreshListEvent222 or
                        // the success screen.
                        if (welfareCovered) {
                            // 福利卡已支付 -> 支付成功
                            EventBus.getDefault().post(new PaySuccessfulEvent());
                            finish();
                        } else {
                            // 保存微信或支付宝支付参数
                            OrderPayAliRes.OrderDetails mDetails = res.getObj();
                            payStr = mDetails.getPay_str();
                            tradeNo = mDetails.getTrade_no();
                            outTradeNo = mDetails.getOut_trade_no();
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
            }
        });
        orderRepayApi.request();
    }

    /**
     * Provider codes sent as payProvider; onPay uses ONACCOUNT or WELFAREPAY when no third-party
     * payment is needed.
     */
    private String payProviderAli = "ALIPAY"; //支付宝支付

    private String payProviderWeChat = "WECHATPAY"; //微信支付

    private String payProviderWelfare = "WELFAREPAY"; //福利卡支付

    private String payProviderOnAccount = "ONACCOUNT"; //账户支付

    /**
     * Set from the pay or repay response, and tradeNo again from a successful Alipay result.
     */
    private String tradeNo = "";
    private String outTradeNo = "";
    private String currentPayProvider = payProviderAli;
    private String remainingTime;

    /**
     * Replaced in onCreate by arg2 and, in scene "334", by the pay response.
     */
    private int invalidSeconds = 30;//订单无效时间，单位秒

    private OrderPayTask orderPayApi;

    //支付后的回调函数
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {

        public void handleMessage(Message msg) {
            // 111 is the what value set by the Alipay runnable in onPay.
            if (msg.what == 111) {
                // 支付宝回调
                String msgs = msg.toString();
                // msgs is the text form of the whole Message, so the searches below run over that
                // text rather than over msg.obj alone.
                LogUtil.log("msgss ", msgs);

                // A result containing "支付未完成" ends here with no toast.
                if (!TextUtils.isEmpty(msgs) && msgs.contains("支付未完成")) {
                    return;
                }

                int sA = msgs.indexOf("resultStatus");
                int sb = msgs.indexOf("alipay_trade_app_pay_response");
                int se = msgs.indexOf("}", sb);

                // Takes the four characters that start two past the 12-character key: for
                // "resultStatus={9000};" sA+12 is '=', sA+13 is '{', so the substring from sA+14
                // to sA+18 is "9000".
                String resultStatus = msgs.substring(sA + 2 + 12, sA + 5 + 1 + 12);
                // Only a paid result carries the response: skips the 29-character key plus two
                // characters and keeps the JSON object up to and including its first closing brace.
                if (TextUtils.equals(resultStatus, "9000")) {
                    String sss = msgs.substring(sb + 2 + 29, se + 1);
                    // Parsed only for the log below; this event is not posted.
                    PaySuccessfulEvent paySuccessful = new Gson().fromJson(sss, PaySuccessfulEvent.class);

                    int sb1 = sss.indexOf("trade_no");
                    int sb2 = sss.indexOf("seller_id");
                    // Takes the 28 characters that end three before "seller_id". This is the
                    // trade_no value when that value is 28 characters long and directly followed
                    // by ","seller_id"; the three skipped characters are its closing quote, the
                    // comma and the key's opening quote.
                    tradeNo = sss.substring(sb2 - 31, sb2 - 3);
                    LogUtil.log("substring ", tradeNo);
                    LogUtil.log("sss ", sss);
                    LogUtil.log("paySuccessful ", paySuccessful.toString());
                }
                LogUtil.log("resultStatus ", resultStatus);

                // Status 9000 routes success on the UI thread, 8000 reports a pending result, and
                // any other status reports failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(NursePayActivity22.this, "支付成功", Toast.LENGTH_SHORT).show();

                            // Same scene routing as onPaySuccess.
                            if (TextUtils.equals("334", payScene)) {
                                finish();
                                EventBus.getDefault().post(new RefreshListEvent222());
                            } else if (TextUtils.equals("666", payScene)) {
                                goToPhysicalOrderList();
                            } else if (TextUtils.equals("335", payScene)) {
                                finishWithRefresh();
                            } else if (TextUtils.equals("444", payScene)) {
                                finishWithRefresh();
                            } else {
                                showPaySuccess();
                            }
                        }
                    });
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(NursePayActivity22.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NursePayActivity22.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from calling finish after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    public void startCountDown(int totalTime) {
        // Cancels a running timer so that a restart from the scene "334" response leaves only one
        // countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every second from totalTime seconds; for 90 the first tick shows about "01分30秒".
        countDownTimer = new CountDownTimer(totalTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 用毫秒数算
                remainingTime = formatTime(millisUntilFinished);
                Spanned spanned = SpanUtil.getColorSpanned(new String[]{"#666666", "#f4888c", "#666666"},
                        new String[]{"请在", formatTime(millisUntilFinished), "内完成支付,超时订单自动取消"});
                setCountDownText(true, spanned);
            }

            @Override
            public void onFinish() {
                // An expired order closes the payment screen.
                finish();
            }
        }.start();
    }

    public static String formatTime(long d) // d 为毫秒数
    {
        // Shows minutes and seconds only, so time past an hour wraps: 3,725,000 ms is 62 min 5 s
        // and prints "02分05秒".
        SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒"); // 分秒的格式

        // GMT keeps the device's zone offset from being added to the millisecond count.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        return sdf.format(d);
    }

    @Override
    protected void onPay(boolean isUseAli) {
        // Checks run in this order: account coverage, then a zero amount, then welfare-card
        // coverage in scenes "1" and "333", and only then a third-party payment with payStr.
        if (onAccountCovered) {
            requestPay(payProviderOnAccount);
        } else if (payAmount == 0) {
            requestPay(payProviderWelfare);
        } else {
            if (TextUtils.equals("1", payScene)) {
                if (welfareCovered) {
                    // 福利卡已支付 -> 支付成功
                    requestPay(payProviderWelfare);
                    return;
                }
            } else {
                if (TextUtils.equals("333", payScene)) {
                    if (welfareCovered) {
                        requestRepay(payProviderWelfare);
                        return;
                    }
                }
            }

            // payStr stays empty until a pay or repay response has supplied it.
            if (TextUtils.isEmpty(payStr)) {
                ToastUtil2.showToast("mPayStrAli为空");
                return;
            }

            // PayTask.pay blocks until Alipay returns, so it runs on a new thread and posts its
            // result string as message 111 to payResultHandler.
            if (isUseAli && !TextUtils.isEmpty(payStr)) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(NursePayActivity22.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payStr, true);

                        // 111 is the only what value that payResultHandler handles.
                        Message msg = new Message();
                        msg.what = 111;
                        msg.obj = result;
                        payResultHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (!isUseAli) {
                startWeChatPay();
            }
        }
    }

    //启动微信支付
    private void startWeChatPay() {

        PayReq payReq = new PayReq();

        try {
            // payStr must be a JSON object with timestamp, sign, prepayid, nonceStr, appid and
            // mchid; a missing key throws JSONException and shows the toast below.
            JSONObject paydata = new JSONObject(payStr);
            payReq.timeStamp = paydata.getString("timestamp");
            payReq.sign = paydata.getString("sign");
            payReq.prepayId = paydata.getString("prepayid");
            payReq.nonceStr = paydata.getString("nonceStr");

            IWXAPI api = WXAPIFactory.createWXAPI(this, null);

            payReq.appId = paydata.getString("appid");
            payReq.partnerId = paydata.getString("mchid");
            // An empty appid or mchid falls back to a fixed value; only the partner fallback
            // differs for scene "334".
            if (TextUtils.equals("334", payScene)) {
                if (TextUtils.isEmpty(payReq.appId)) {
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                }
                if (TextUtils.isEmpty(payReq.partnerId)) {
                    payReq.partnerId = "YOUR_WECHAT_PARTNER_ID_1";
                }
            } else {
                if (TextUtils.isEmpty(payReq.appId)) {
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                }
                if (TextUtils.isEmpty(payReq.partnerId)) {
                    payReq.partnerId = "YOUR_WECHAT_PARTNER_ID_2";
                }
            }

            // Registers the same app id that goes into the request, before the request is sent.
            api.registerApp(payReq.appId);

            // Fixed package value the WeChat SDK uses for app payment requests.
            payReq.packageValue = "Sign=WXPay";

            LogUtil.log("payReq " + new Gson().toJson(payReq));

            api.sendReq(payReq);
        } catch (JSONException e) {
            e.printStackTrace();

            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    @Override
    protected void onPaySuccess() {
        // Same routing as the Alipay 9000 branch in payResultHandler.
        if (TextUtils.equals("334", payScene)) {
            finish();
            EventBus.getDefault().post(new RefreshListEvent222());
        } else if (TextUtils.equals("666", payScene)) {
            goToPhysicalOrderList();
        } else if (TextUtils.equals("335", payScene)) {
            finishWithRefresh();
        } else if (TextUtils.equals("444", payScene)) {
            finishWithRefresh();
        } else {
            showPaySuccess();
        }
    }

    private void finishWithRefresh() {
        // Posts the refresh at once and closes the screen one second later.
        EventBus.getDefault().post(new RefreshListEvent222());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                finish();
            }
        }, 1000);
    }

    private void showPaySuccess() {
        ToastUtil2.showToast("支付成功");

        EventBus.getDefault().post(new RefreshListEvent222());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The success screen opens only when orderBean is set; this screen closes either
                // way.
                if (orderBean != null) {
                    IntentUtil.startActivity(PaySuccessfulActivity2.class, orderBean);
                }
                dismissLoading();
                finish();
            }
        }, 1000);
    }

    private void goToPhysicalOrderList() {
        // Opens the physical-examination order list after the same one-second delay.
        EventBus.getDefault().post(new RefreshListEvent222());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentUtil.startActivity(PhysicalOrderListActivity.class);
                dismissLoading();
                finish();
            }
        }, 1000);
    }
}
