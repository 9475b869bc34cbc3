/*
 * Runs a payment screen that shows the total, lets the user apply a coupon and reward points,
 * choose Alipay or WeChat, and then pay. loadData sends a QueryRequest whose reply (id 1000)
 * supplies a DeductionRes. refreshPrice then takes the coupon off totalPrice and offers points
 * capped at what is left, and a points toggle subtracts them or adds them back. Coupon choices
 * arrive as DiscountsEvent and WeChat results as PayWxEvent over EventBus, registered in onCreate
 * and unregistered in onDestroy. Subclasses supply prices and order data through hooks such as
 * onQueryReady and onPayPrepared, while paid and paying gate the back button.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;
import com.pay.alipay.AliPayManager;
import com.pay.wechat.WxPayManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import modulebase.R;
import modulebase.net.manager.deduction.QueryRequest;
import modulebase.net.res.deduction.DeductionRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.dialog.CallDialog;
import modulebase.ui.event.DiscountsEvent;
import modulebase.ui.event.PayWxEvent;
import modulebase.util.common.IntentUtil;
import modulebase.util.tool.PayConfig;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDiscountsActivity extends BaseActivity {
    public TextView priceTotalTv;
    private RelativeLayout priceDiscountRl;
    private TextView priceDiscountTv;
    private RelativeLayout priceIntegralRl;
    private TextView priceIntegralNumTv;
    private ImageView priceIntegralOptionIv;
    private RelativeLayout payOptionZfbRl;
    private ImageView payOptionZfbIv;
    private RelativeLayout payOptionWxRl;
    private ImageView payOptionWxIv;
    private TextView payHintTv;


    private View priceTotalSelfRl;
    private TextView priceTotalSelfTv;
    private TextView payTimeDownTv;
    private TextView patNumTv;

    /**
     * Amounts are integer hundredths of the displayed price, and the views show them divided by
     * 100.
     */
    private int totalPrice;
    /**
     * The amount due after the coupon and any selected points. setPayAmount keeps this field and
     * its text view in step.
     */
    private int payAmount;
    private DeductionRes deduction;

    /**
     * The coupon chosen in the option screen, or null when none is chosen. Its price is subtracted
     * from totalPrice.
     */
    private DiscountsEvent selectedDiscounts;

    /**
     * The points currently offered, already capped at the amount left after the coupon.
     * useIntegral says whether they have been taken off payAmount.
     */
    private int integral;
    private boolean useIntegral;

    // 1: Alipay, 2: WeChat
    private int payType;
    /**
     * paid is set after a reported success. paying is true while Alipay or WeChat holds the
     * request, and it blocks back presses.
     */
    private boolean paid;
    private boolean paying;
    private CallDialog payDialog;

    private QueryRequest queryRequest;
    /**
     * Set on the first WeChat payment, so app registration happens once per activity instance.
     */
    private boolean wxInitialized;

    /**
     * Holds the Alipay manager. It is created on the first Alipay payment
     * and reused afterwards.
     */
    private AliPayManager aliPayManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_pay_discounts, true);
        setBarColor();

        setBarBack();

        payTimeDownTv = (TextView) findViewById(R.id.pay_time_down_tv);
        patNumTv = (TextView) findViewById(R.id.pat_num_tv);

        priceTotalTv = (TextView) findViewById(R.id.price_total_tv);

        priceDiscountRl = (RelativeLayout) findViewById(R.id.price_discount_rl);
        priceDiscountTv = (TextView) findViewById(R.id.price_discount_tv);

        priceTotalSelfRl = findViewById(R.id.price_total_self_rl);
        priceTotalSelfTv = (TextView) findViewById(R.id.price_total_self_tv);

        priceIntegralRl = (RelativeLayout) findViewById(R.id.price_integral_rl);
        priceIntegralNumTv = (TextView) findViewById(R.id.price_integral_num_tv);
        priceIntegralOptionIv = (ImageView) findViewById(R.id.price_integral_option_iv);

        payOptionZfbRl = (RelativeLayout) findViewById(R.id.pay_option_zfb_rl);
        payOptionZfbIv = (ImageView) findViewById(R.id.pay_option_zfb_iv);

        payOptionWxRl = (RelativeLayout) findViewById(R.id.pay_option_wx_rl);
        payOptionWxIv = (ImageView) findViewById(R.id.pay_option_wx_iv);
        payHintTv = (TextView) findViewById(R.id.pay_hint_tv);

        priceDiscountRl.setOnClickListener(this);
        priceIntegralRl.setOnClickListener(this);
        payOptionZfbRl.setOnClickListener(this);
        payOptionWxRl.setOnClickListener(this);
        findViewById(R.id.pay_submit_tv).setOnClickListener(this);

        // resetPayState needs the views looked up above.
        resetPayState();

        queryRequest = new QueryRequest(this);

        // This registration pairs with the unregister in onDestroy; both subscriber methods need
        // it to receive coupon and WeChat results.
        EventBus.getDefault().register(this);
    }

    /**
     * Starts with Alipay (payType 1) selected and hides the countdown and self-paid total rows
     * until a subclass shows them.
     */
    private void resetPayState() {
        payTimeDownTv.setVisibility(View.GONE);
        priceTotalSelfRl.setVisibility(View.GONE);

        payType = 1;
        payOptionZfbIv.setSelected(true);

    }


    protected void hideIntegralRow() {
        priceIntegralRl.setVisibility(View.GONE);
    }


    protected void hideDiscountRows() {
        priceDiscountRl.setVisibility(View.GONE);
        priceIntegralRl.setVisibility(View.GONE);
    }


    @Override
    protected void loadData() {
        // onQueryReady runs before request so a subclass can fill in the query's parameters.
        onQueryReady(queryRequest);
        queryRequest.request();
    }


    /**
     * When show is false, value is ignored and the row is hidden.
     */
    protected void setCountDownText(boolean show, String value) {
        if (!show) {
            payTimeDownTv.setVisibility(View.GONE);
            return;
        }
        payTimeDownTv.setVisibility(View.VISIBLE);
        payTimeDownTv.setText(value);
    }

    protected void setCountDownText(boolean show, Spanned value) {
        if (!show) {
            payTimeDownTv.setVisibility(View.GONE);
            return;
        }
        payTimeDownTv.setVisibility(View.VISIBLE);
        payTimeDownTv.setText(value);
    }


    /**
     * For example, 1250 is shown as 12.5 and 1200 as 12.0, because the text is the plain double
     * value.
     */
    protected void setPayAmount(int price) {
        payAmount = price;
        double priceF = (double) payAmount / 100;
        patNumTv.setText(priceF + "");
    }

    protected void setTotalPrice(int price) {
        totalPrice = price;
        priceTotalTv.setText(SpanUtil.formatPrice(((double) totalPrice / 100)));
    }

    /**
     * This writes the same totalPrice as setTotalPrice, so refreshPrice uses whichever setter was
     * called last. It also reveals the self-paid row.
     */
    protected void setTotalSelfPrice(int price) {
        totalPrice = price;
        priceTotalSelfTv.setText(SpanUtil.formatPrice((double) totalPrice / 100));
        priceTotalSelfRl.setVisibility(View.VISIBLE);
    }


    /**
     * Needs deduction to be set, which onResponse does for id 1000 before calling this.
     * onPriceChanged runs first so a subclass is told of each recomputation.
     */
    private void refreshPrice() {
        onPriceChanged();

        String countText;
        boolean isUseDiscount = false;
        int cpns = 0;
        if (selectedDiscounts != null) {
            countText = selectedDiscounts.getName();
            cpns = selectedDiscounts.price;
        } else {
            countText = "";
        }

        // With no coupon, or a coupon with an empty name, the row falls back to the count text
        // from the query. If that is empty too, the no-coupon text is shown in grey; otherwise the
        // text is blue.
        if (TextUtils.isEmpty(countText)) {
            countText = deduction.getDiscountsCount();
        }
        if (TextUtils.isEmpty(countText)) {
            countText = "无可用优惠券";
        } else {
            isUseDiscount = true;
        }

        priceDiscountTv.setText(countText);
        int countColor = isUseDiscount ? 0xFF0993FF : 0xFF999999;
        priceDiscountTv.setTextColor(countColor);

        // A coupon worth more than the total is clamped to zero: a total of 1000 with a 1500
        // coupon pays 0.
        int newPrice = totalPrice - cpns;
        if (newPrice < 0) {
            newPrice = 0;
        }

        // payAmount is reset here before refreshIntegral clears the points selection, so an
        // earlier points deduction is not carried into the new amount.
        setPayAmount(newPrice);

        if (newPrice == 0) {
            refreshIntegral(0, true);

        } else {
            // Points offered are capped at the amount left. With 800 to pay, 1000 available points
            // offers 800, and 300 available offers 300.
            int integral = deduction.getIntegral();
            if (newPrice >= integral) {
                refreshIntegral(integral, false);
            } else if (newPrice < integral) {
                refreshIntegral(newPrice, false);
            }
        }

    }


    protected DiscountsEvent getSelectedDiscounts() {
        return selectedDiscounts;
    }


    /**
     * Stores the offered points and clears any selection. Zero points with a nonzero amount gives
     * the no-points text, a zero amount gives the cannot-use text, and any positive count
     * overrides both; for example, 300 gives 使用300积分,抵3.0元.
     */
    private void refreshIntegral(int integral, boolean amountZero) {
        this.integral = integral;
        resetIntegralSelection();

        String countText = "";
        if (integral == 0 && !amountZero) {
            countText = "无可用积分";
        }

        if (amountZero) {
            countText = "无法使用积分";
        }

        if (integral > 0) {
            double price = (double) integral / 100;
            countText = "使用" + integral + "积分" + ",抵" + price + "元";
        }
        priceIntegralNumTv.setText(countText);
    }


    private void resetIntegralSelection() {
        useIntegral = false;
        priceIntegralOptionIv.setSelected(false);
    }


    protected void setHint(String text) {
        payHintTv.setText(text);
    }

    @Override
    public void onResponse(int id, Object obj, String code, String msg) {
        switch (id) {
            // 1000 is the query reply. A null body is replaced with an empty DeductionRes so
            // refreshPrice can still read it. 1001 marks loading as failed.
            case 1000:
                deduction = (DeductionRes) obj;
                if (deduction == null) {
                    deduction = new DeductionRes();
                }
                refreshPrice();
                loadingSucceed();
                break;
            case 1001:
                loadingFailed();
                break;
        }
        super.onResponse(id, obj, code, msg);
    }

    @Override
    protected void onViewClick(int id) {
        // The coupon picker opens only after the query reply has arrived and reports a non-empty
        // coupon count. The activity class comes from the application by name, and the choice
        // comes back as a DiscountsEvent.
        if (id == R.id.price_discount_rl) {
            if (deduction == null) {
                return;
            }
            if (TextUtils.isEmpty(deduction.getDiscountsCount())) {
                return;
            }
            IntentUtil.startActivity(application.getActivityClass("MMineDiscountOptionActivity"));
        } else if (id == R.id.price_integral_rl) {
            // Toggling flips useIntegral and moves payAmount by the offered points: 800 with 300
            // points becomes 500 when selected and 800 again when cleared. This relies on
            // refreshIntegral resetting the selection whenever payAmount is recomputed.
            if (integral == 0) {
                return;
            }
            onPriceChanged();
            useIntegral = !useIntegral;
            if (useIntegral) {
                payAmount -= integral;
            } else {
                payAmount += integral;
            }

            priceIntegralOptionIv.setSelected(useIntegral);
            setPayAmount(payAmount);

        } else if (id == R.id.pay_option_zfb_rl) {
            payType = 1;
            payOptionZfbIv.setSelected(true);
            payOptionWxIv.setSelected(false);
        } else if (id == R.id.pay_option_wx_rl) {
            payType = 2;
            payOptionZfbIv.setSelected(false);
            payOptionWxIv.setSelected(true);
        } else if (id == R.id.pay_submit_tv) {
            submitPay();
        }
    }

    /**
     * Passes the points only when they are selected, and passes the coupon id or null. The base
     * onPayPrepared is empty, so any order creation belongs to an override.
     */
    protected void submitPay() {
        int integralUse;
        if (useIntegral) {
            integralUse = integral;
        } else {
            integralUse = 0;
        }
        String discountId = null;
        if (selectedDiscounts != null) {
            discountId = selectedDiscounts.id;
        }
        onPayPrepared(payType, discountId, integralUse);
    }

    /**
     * The manager and its callback are made once and reused. paying is set before pay so back
     * presses are refused until a callback clears it.
     */
    protected void payByAlipay(String orderInfo) {
        if (aliPayManager == null) {
            aliPayManager = new AliPayManager(this);
            aliPayManager.setOnPayResultListener(new PayResultCallback());
        }
        paying = true;
        aliPayManager.pay(orderInfo);
    }

    /**
     * Every outcome clears paying. Only onSuccess marks the order paid and calls onPaySuccess, and
     * an error shows its message as a toast.
     */
    class PayResultCallback implements AliPayManager.OnPayResultListener {

        @Override
        public void onSuccess(double payAmount) {
            paying = false;
            paid = true;
            onPaySuccess();
            ToastUtil2.showToast("支付成功");
        }

        @Override
        public void onCancel(double paySign) {
            paying = false;
        }

        @Override
        public void onError(double payAmount, String code, String msg) {
            paying = false;
            ToastUtil2.showToast(msg);
        }
    }

    protected boolean sendWxRequest(PayReq req) {
        return WxPayManager.getInstance().sendPayReq(req);
    }

    protected void payWechatType1(String payData) {
        launchWxPay(payData, 1);
    }

    protected void payWechatType2(String payData) {
        launchWxPay(payData, 2);
    }


    /**
     * type picks the fallback app id and partner id from PayConfig. Registration runs only on the
     * first call in this activity, so a later call with another type keeps the first registration.
     */
    protected void launchWxPay(String payData, int type) {
        if (!wxInitialized) {
            WxPayManager.getInstance().registerApp(activity, PayConfig.getWxAppId(type));
            WxPayManager.getInstance().setRegistered(true);
            wxInitialized = true;
        }
        PayReq req = new PayReq();
        try {
            // getString throws JSONException for any missing key, which lands in the catch below
            // with a toast and leaves paying unchanged.
            JSONObject postWX = new JSONObject(payData);
            req.timeStamp = postWX.getString("timestamp");
            req.sign = postWX.getString("sign");
            req.prepayId = postWX.getString("prepayid");
            req.nonceStr = postWX.getString("nonceStr");
            req.appId = postWX.getString("appid");

            req.partnerId = postWX.getString("mchid");
            // An empty appid or mchid in the reply falls back to the configured value for type.
            if (TextUtils.isEmpty(req.appId)) {
                req.appId = PayConfig.getWxAppId(type);
            }
            if (TextUtils.isEmpty(req.partnerId)) {
                req.partnerId = PayConfig.getWxPartnerId(type);
            }

            req.packageValue = "Sign=WXPay";
            // Once WeChat takes the request, back presses are blocked until a PayWxEvent clears it.
            paying = sendWxRequest(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil2.showToast("获取支付数据失败");
        }
    }

    protected void setPaid(boolean paid) {
        this.paid = paid;
    }

    protected boolean isPaid() {
        return paid;
    }


    protected void onPaySuccess() {

    }


    /**
     * While a payment is running, the user stays here and sees a toast. An unpaid order asks for
     * confirmation first, and only a paid one leaves directly.
     */
    @Override
    public void onBackPressed() {
        if (paying) {
            ToastUtil2.showToast("正在支付,请稍等...");
            return;
        }
        if (!paid) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog is built once, but its title and message are set on every show, so overrides of
     * getExitTitle and getExitMessage apply each time.
     */
    private void showExitDialog() {
        if (payDialog == null) {
            payDialog = new CallDialog(this);
            payDialog.setGravity(Gravity.CENTER);
            payDialog.setOnDialogBackListener(this);
            payDialog.setBtnColor(0xFF666666, 0xFF1A9B89);
            payDialog.setBtnText("暂不支付", "继续支付");
        }
        payDialog.setContent(getExitTitle(), getExitMessage());
        payDialog.show();
    }

    protected String getExitMessage() {
        return "确定不支付？";
    }

    protected String getExitTitle() {
        return "提示";
    }

    @Override
    public void onDialogBack(int id, int position, String... tags) {
        // Only button position 1 finishes the activity; any other position leaves it open.
        if (position == 1) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DiscountsEvent be) {
        // Type 1 selects the event's coupon and type 2 clears it. Other types keep the current
        // choice, but prices are recomputed in every case.
        switch (be.type) {
            case 1:
                selectedDiscounts = be;
                break;
            case 2:
                selectedDiscounts = null;
                break;
        }
        refreshPrice();
    }

    protected void onPayPrepared(int payType, String cpnId, int integralUse) {

    }

    protected void onQueryReady(QueryRequest queryRequest) {

    }

    protected void onPriceChanged() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PayWxEvent be) {
        // Any WeChat result clears paying. Code 0 marks the order paid and calls onPaySuccess, -2
        // and -1 only show a toast, and other codes show nothing.
        paying = false;
        switch (be.stateCode) {
            case -2:
                ToastUtil2.showToast("支付取消");
                break;
            case -1:
                ToastUtil2.showToast("支付失败");
                break;
            case 0:
                paid = true;
                onPaySuccess();
                ToastUtil2.showToast("支付成功");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
