/*
 * Collects a top-up amount and a note for one order detail, sends them through RepayRequester, and
 * on success opens a payment page with the returned order. onCreate reads the order detail id and
 * a pay type from the intent arguments. onClick checks the input, fills the request, and uses the
 * pay type "666" to choose both the service and the payment page. A successful reply posts refresh
 * events and closes the screen.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.manager.nurse.RepayRequester;
import dranodor.net.req.nurse.RepayOrderReq;
import dranodor.net.res.nurse.RepayOrderRes;
import dranodor.ui.activity.nurse2.NursePayActivity22;
import dranodor.ui.event.PaySuccessfulEvent;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请补缴费用界面
 */
public class RepayActivity extends BaseActivity {

    /**
     * Created on the first confirm tap and reused on later taps, so each tap refills its request
     * and replaces its result listener.
     */
    private RepayRequester repayRequest;
    private String orderDetailId;

    private EditText moneyEdit, contentEdit;
    private RadioButton hasRadio, noneRadio;
    /**
     * Only the exact value "666" selects the second nurse service and NursePayActivity22; any
     * other value, null included, takes the NursePayActivity path.
     */
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay);

        orderDetailId = getStringArg("arg0");

        payType = getStringArg("arg1");

        setBarColor();
        setBarBack();
        setBarTvText(1, "补缴费用");
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // Without an order detail id the tap does nothing, not even a toast.
            if (TextUtils.isEmpty(orderDetailId)) {
                return;
            }
            // Despite its name this holds the note text, which is sent as the reason.
            final String context = contentEdit.getText().toString().trim();
            String money = moneyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(money)){
                ToastUtil2.showToast("请填写补缴金额");
                return;
            }
            if (TextUtils.isEmpty(context)) {
                ToastUtil2.showToast("请填写补缴备注");
                return;
            }

            if (repayRequest ==null){
                repayRequest = new RepayRequester(this);
            }

            RepayOrderReq req = repayRequest.getRequest();
            req.setLoginUserId(application.getUser().id);
            req.setOrderDetailId(orderDetailId);
            req.setPayMoney(money);
            req.setReason(context);

            if (TextUtils.equals("666",payType)){
                repayRequest.useNurse2Service();
            }
            // If neither option is checked, catchType is not set here; if both were checked, the
            // later assignment wins and gives "1".
            if (hasRadio.isChecked()){
                req.catchType = "2";
            }
            if (noneRadio.isChecked()){
                req.catchType = "1";
            }

            repayRequest.setOnResultListener(new RepayRequester.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoading();
                    RepayOrderRes res = (RepayOrderRes)data;
                    int code = res.getCode();
                    // The server message is shown whatever the code; only code 0 continues to a
                    // payment page.
                    ToastUtil2.showToast(res.getMsg());
                    if (code == 0) {
                        String money = res.getObj().getPayMoney();
                        if (TextUtils.equals("666",payType)){
                            // the second pay page takes the amount in cents
                            if (!TextUtils.isEmpty(money)) {
                                // Rounded to the nearest cent: "12.5" becomes "1250", and
                                // "0.125" becomes "13".
                                money = Math.round(100 * Double.parseDouble(money)) + "";
                            }
                            // The arguments are positional: amount in cents, order id, validity
                            // seconds, then the fixed "333".
                            IntentUtil.startActivity(NursePayActivity22.class, new String[]{money,res.getObj().getId(),res.getObj().getInvalidSeconds(),"333"});
                        }else {
                            IntentUtil.startActivity(NursePayActivity.class, new String[]{money,res.getObj().getId(),res.getObj().getInvalidSeconds(),"333"});
                            // PaySuccessfulEvent is posted only on this branch, and with the
                            // amount passed on unchanged.
                            EventBus.getDefault().post(new PaySuccessfulEvent());
                        }
                        // Both branches then post the list refresh and close this screen.
                        EventBus.getDefault().post(new RefreshListEvent222());
                        finish();
                    }
                }

                @Override
                public void onFailure(String failureMsg) {
                    dismissLoading();
                    ToastUtil2.showToast(failureMsg);
                }
            });
            repayRequest.request();
            // The spinner opens after the request is sent, and each listener callback closes it.
            showLoading();
        } else
            super.onClick(v);
    }

    private void initViews() {
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        moneyEdit = findViewById(R.id.tv_money);
        contentEdit = findViewById(R.id.et_content);

        hasRadio = findViewById(R.id.rb_has);
        noneRadio = findViewById( R.id.rb_none);
    }
}
