package modulebase.ui.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import modulebase.R;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.PayWxEvent;
import modulebase.util.common.ToastUtil2;

/**
 * The checkout screen: the amount, a countdown, a hint, the pay ways (Alipay, picked at first,
 * or WeChat) and the pay button. Subclasses fetch the pay data when a way is picked
 * (onSelectAliPay, onSelectWeChatPay) and pay in onPay; a WeChat result arrives as a
 * PayWxEvent and a success ends in onPaySuccess.
 */
public class BasePayActivity extends BaseActivity {

    /** The amount row. */
    protected View contentView;
    /** The row that says the order needs no third-party payment. */
    protected TextView couponText;
    /** The pay ways. */
    protected View serviceAdapter;
    protected View countDownView;
    protected View addressView;
    /** The row shown to post-station admins. */
    protected View orderEvent;
    /** The welfare card covers the order. */
    protected boolean welfareCovered;
    /** The user's account covers the order. */
    protected boolean onAccountCovered;

    private TextView amountTv;
    private TextView hintTv;
    private View aliIv;
    private View wxIv;
    private boolean aliPicked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_pay);
        setBarColor();
        setBarBack();
        contentView = findViewById(R.id.pay_amount_rl);
        amountTv = (TextView) findViewById(R.id.pay_amount_tv);
        countDownView = findViewById(R.id.pay_time_tv);
        hintTv = (TextView) findViewById(R.id.pay_hint_tv);
        couponText = (TextView) findViewById(R.id.pay_welfare_tv);
        serviceAdapter = findViewById(R.id.pay_way_ll);
        aliIv = findViewById(R.id.pay_ali_iv);
        wxIv = findViewById(R.id.pay_wx_iv);
        addressView = findViewById(R.id.pay_address_rl);
        orderEvent = findViewById(R.id.pay_station_rl);
        findViewById(R.id.pay_ali_rl).setOnClickListener(this);
        findViewById(R.id.pay_wx_rl).setOnClickListener(this);
        findViewById(R.id.pay_submit_tv).setOnClickListener(this);
        refreshPayWay();
        EventBus.getDefault().register(this);
    }

    /** The amount as it is to be shown, in yuan. */
    protected void setPayAmount(String amount) {
        amountTv.setText(amount);
    }

    protected void setPayHint(String hint) {
        hintTv.setText(hint);
        hintTv.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    /** Marks the picked pay way. */
    protected void refreshPayWay() {
        aliIv.setSelected(aliPicked);
        wxIv.setSelected(!aliPicked);
    }

    protected void setCountDownText(boolean show, Spanned text) {
        countDownView.setVisibility(show ? View.VISIBLE : View.GONE);
        ((TextView) countDownView).setText(text);
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.pay_ali_rl) {
            aliPicked = true;
            refreshPayWay();
            onSelectAliPay();
        } else if (id == R.id.pay_wx_rl) {
            aliPicked = false;
            refreshPayWay();
            onSelectWeChatPay();
        } else if (id == R.id.pay_submit_tv) {
            onPay(aliPicked);
        }
    }

    protected void onSelectAliPay() {
    }

    protected void onSelectWeChatPay() {
    }

    /** isUseAli: pay with Alipay, else with WeChat. */
    protected void onPay(boolean isUseAli) {
    }

    protected void onPaySuccess() {
    }

    /** stateCode: 0 paid, -1 failed, -2 cancelled. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PayWxEvent event) {
        switch (event.stateCode) {
            case 0:
                onPaySuccess();
                break;
            case -1:
                ToastUtil2.showToast("支付失败");
                break;
            case -2:
                ToastUtil2.showToast("支付取消");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
