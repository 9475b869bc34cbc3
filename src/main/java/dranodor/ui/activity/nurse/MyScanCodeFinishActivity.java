/*
 * Confirms a scanned-code payment and then checks its final state, showing the result as an icon,
 * a message and a confirm button. onCreate reads the four string arguments into fields and, when
 * expid is non-empty, starts confirmPayment. A zero code from the confirm call chains into
 * queryPayResult, and only a zero code there posts CodePaySuccessEvent and sets paySuccess. The
 * confirm button reads paySuccess: it closes the screen once paid, and otherwise reruns the whole
 * confirm-then-query chain with the same stored fields.
 */
package dranodor.ui.activity.nurse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.CodePaySuccessEvent;

import dranodor.R;
import dranodor.net.nurse.service.pay.QrcodeConfirmApi;
import dranodor.net.nurse.service.pay.QrcodeQueryApi;
import dranodor.net.req.nurse.QrcodePrePayReq;
import dranodor.net.res.nurse.QrcodeConfirmRes;

import org.greenrobot.eventbus.EventBus;

public class MyScanCodeFinishActivity extends BaseActivity {

    private ImageView stateImage;
    private TextView stateText;
    private TextView confirmText;
    private View stateTipsView;
    /**
     * Set true only by a zero code in the query step and reset to false on every failure path, so
     * it always reflects the latest reply.
     */
    public boolean paySuccess = false;
    private String expid , patid, qrcode;
    private String readyPayNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_finish);
        setBarColor();
        setBarBack();
        setBarTvText(1, "结算结果");
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(this);
        stateImage = findViewById(R.id.iv_state);
        stateText = findViewById(R.id.tv_state);
        stateTipsView = findViewById(R.id.tv_state_tips);
        // Arguments map as arg0 to patid, arg1 to expid, arg2 to qrcode and arg3 to readyPayNum,
        // and they are kept in fields so a retry resends identical values.
        expid = getStringArg("arg1");
        patid = getStringArg("arg0");
        qrcode = getStringArg("arg2");
        readyPayNum = getStringArg("arg3");
        // With an empty expid no request is sent and paySuccess stays false, so a button tap calls
        // confirmPayment with that same empty expid.
        if(!TextUtils.isEmpty(expid))
           confirmPayment(patid , expid , qrcode ,  readyPayNum);
    }

    /**
     * First step of two: it sends all four values, and the result shown to the user comes from the
     * query that follows a successful confirm.
     */
    public void confirmPayment(final String patid , final String expid , final String qrcode,final String readyPayNum){
        QrcodeConfirmApi qrcodeConfirmApi = new QrcodeConfirmApi(this);
        QrcodePrePayReq qrcodePrePayReq = qrcodeConfirmApi.getRequest();
        qrcodePrePayReq.expid = expid ;
        qrcodePrePayReq.patid = patid;
        qrcodePrePayReq.qrcode = qrcode;
        qrcodePrePayReq.readypaynum = readyPayNum;
        qrcodeConfirmApi.setCallback(new QrcodeConfirmApi.Callback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                QrcodeConfirmRes res = (QrcodeConfirmRes) o;
                // A zero code here does not mark the payment as done; it only lets the query step
                // decide.
                if(res.code == 0){
                    queryPayResult(patid , expid);
                } else{
                    stateImage.setImageResource(R.mipmap.img_code_pay_fail);
                    confirmText.setText("重新查询支付状态");
                    paySuccess = false;
                    // The server message is joined to a fixed retry hint, e.g. msg "X" becomes
                    // "X，请点击重新查询支付状态重新查询".
                    stateText.setText(res.msg+"，请点击重新查询支付状态重新查询");
                }
            }

            @Override
            public void onFail(String s) {
                dismissLoading();
                // On a transport failure the raw message is shown, while the tips view and the
                // button text are left as they were.
                stateImage.setImageResource(R.mipmap.img_code_pay_fail);
                stateText.setText(s);
                paySuccess = false;
            }

        });
        qrcodeConfirmApi.request();
        // The loading indicator is shown after the request is issued, and each callback dismisses
        // it.
        showLoading();
    }

    /**
     * Only expid and patid are set on the shared request type; qrcode and readypaynum are not sent
     * for the query.
     */
    public void queryPayResult(final String patid , final String expid){
        QrcodeQueryApi qrcodeQueryApi = new QrcodeQueryApi(this);
        QrcodePrePayReq qrcodePrePayReq = qrcodeQueryApi.getRequest();
        qrcodePrePayReq.expid = expid ;
        qrcodePrePayReq.patid = patid;
        qrcodeQueryApi.setCallback(new QrcodeQueryApi.Callback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                QrcodeConfirmRes res = (QrcodeConfirmRes) o;
                if(res.code == 0){
                    stateImage.setImageResource(R.mipmap.img_code_pay_success);
                    // The tips view is hidden on success and shown again on a non-zero code.
                    stateTipsView.setVisibility(View.GONE);
                    stateText.setText(res.msg);
                    // The event is posted once per successful query, before paySuccess flips, so
                    // subscribers are told even if the user never taps the button.
                    EventBus.getDefault().post(new CodePaySuccessEvent());
                    paySuccess = true;
                } else{
                    stateImage.setImageResource(R.mipmap.img_code_pay_fail);
                    stateTipsView.setVisibility(View.VISIBLE);
                    paySuccess = false;
                    stateText.setText(res.msg+"，请点击重新查询支付状态重新查询");
                }
            }

            @Override
            public void onFail(String s) {
                dismissLoading();
                stateImage.setImageResource(R.mipmap.img_code_pay_fail);
                stateText.setText(s);
                paySuccess = false;
            }
        });
        qrcodeQueryApi.request();
        showLoading();
    }

    @Override
    protected void onViewClick(int resId) {
        if(resId == R.id.tv_confirm){
            // An unpaid tap restarts from the confirm step, not just the query.
            if(paySuccess)
                finish();
            else
                confirmPayment(patid , expid , qrcode , readyPayNum);
            return;
        }
        // Other view ids fall through to the base class handling.
        super.onViewClick(resId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponse(int position, Object obj, String tag, String phone) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
