/*
 * Sets up the shared pay screen from the intent arguments. On each pay choice it asks the server
 * for the order's pay data with the chosen provider. A code 0 answer hands pay_str to the Alipay
 * or WeChat helper. The Alipay success callback calls onPaySuccess, which posts OrderRefreshEvent
 * and closes the screen.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.text.SpannedString;
import android.view.View;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugOrderPayManager;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.ui.event.OrderRefreshEvent;
import com.library.baseui.utils.number.NumberUtil;
import com.pay.alipay.AliPayManager;
import com.pay.wechat.WxPayManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import dranodor.net.res.nurse.OrderPayAliRes;
import modulebase.ui.activity.BasePayActivity;
import modulebase.util.common.ToastUtil2;
import modulebase.util.tool.PayConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays a drug order awaiting payment (arg0: the amount, arg1: the order number, arg2: the seconds
 * left before it is cancelled, arg3 "6666": an order of a post station) with Alipay or WeChat: the
 * pay data of the order comes from the server and goes to the pay helpers. Neither pays anything
 * here, so the order stays unpaid; a paid order reloads the order lists (OrderRefreshEvent).
 */
public class DrugPayActivity extends BasePayActivity {

    /**
     * Built on the first Alipay payment and reused afterwards, so its result listener is set only
     * once.
     */
    private AliPayManager aliPayManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, getString(R.string.drugs_pay_title));
        addressView.setVisibility(View.GONE);
        // Putting the literal first means a missing arg3 counts as not matching, which hides
        // orderEvent.
        orderEvent.setVisibility("6666".equals(getStringArg("arg3")) ? View.VISIBLE : View.GONE);
        setPayAmount("￥" + getStringArg("arg0"));
        setPayHint(getString(R.string.drugs_order_number, getStringArg("arg1")));
        // Gives whole minutes, rounded down: "1799" seconds gives 29, and "59" gives 0.
        int minutes = NumberUtil.parseInt(getStringArg("arg2")) / 60;
        setCountDownText(true, new SpannedString(getString(R.string.drugs_pay_time, minutes)));
    }

    @Override
    protected void onPay(boolean isUseAli) {
        DrugOrderPayManager manager = new DrugOrderPayManager(this);
        DrugDetailsReq req = manager.getRequest();
        req.setLoginUserId(application.getUser().id);
        req.setOrderNumber(getStringArg("arg1"));
        // The provider name the server receives; isUseAli also decides below which helper gets
        // pay_str.
        req.payProvider = isUseAli ? "ALIPAY" : "WECHATPAY";
        manager.setOnResultListener(new AnswerListener(this) {
            @Override
            protected void onAnswer(Object res) {
                OrderPayAliRes answer = (OrderPayAliRes) res;
                // A non-zero code shows the message and starts no payment.
                if (answer.getCode() != 0) {
                    ToastUtil2.showToast(answer.getMsg());
                } else if (isUseAli) {
                    payByAli(answer.getObj().getPay_str());
                } else {
                    payByWeChat(answer.getObj().getPay_str());
                }
            }
        });
        showLoading();
        manager.request();
    }

    private void payByAli(String payStr) {
        if (aliPayManager == null) {
            aliPayManager = new AliPayManager(this);
            aliPayManager.setOnPayResultListener(new AliPayManager.OnPayResultListener() {
                @Override
                public void onSuccess(double payAmount) {
                    onPaySuccess();
                }

                @Override
                public void onCancel(double payAmount) {
                    // Cancel and error only show a toast; the screen stays open, so another pay
                    // choice can be made.
                    ToastUtil2.showToast("支付取消");
                }

                @Override
                public void onError(double payAmount, String code, String msg) {
                    ToastUtil2.showToast("支付失败");
                }
            });
        }
        aliPayManager.pay(payStr);
    }

    private void payByWeChat(String payStr) {
        // Registers the WeChat app id on every call, before the request is built.
        WxPayManager.getInstance().registerApp(this, PayConfig.getWxAppId(1));
        WxPayManager.getInstance().setRegistered(true);
        PayReq req = new PayReq();
        try {
            JSONObject payData = new JSONObject(payStr);
            // getString throws JSONException for any missing key; that lands in the catch, and no
            // request is sent.
            req.timeStamp = payData.getString("timestamp");
            req.sign = payData.getString("sign");
            req.prepayId = payData.getString("prepayid");
            req.nonceStr = payData.getString("nonceStr");
            // An empty appid or mchid in pay_str falls back to the configured app id or partner
            // id.
            req.appId = payData.getString("appid").isEmpty() ? PayConfig.getWxAppId(1) : payData.getString("appid");
            req.partnerId = payData.getString("mchid").isEmpty() ? PayConfig.getWxPartnerId(1) : payData.getString("mchid");
        } catch (JSONException e) {
            ToastUtil2.showToast("获取支付数据失败");
            return;
        }
        // A fixed value set after parsing; it does not come from pay_str.
        req.packageValue = "Sign=WXPay";
        // WeChat that does not take the payment (none is installed here) leaves the order unpaid.
        if (!WxPayManager.getInstance().sendPayReq(req)) {
            ToastUtil2.showToast("支付失败");
        }
    }

    @Override
    protected void onPaySuccess() {
        // Posted before finish, so the order lists reload as this screen closes.
        EventBus.getDefault().post(new OrderRefreshEvent());
        finish();
    }
}
