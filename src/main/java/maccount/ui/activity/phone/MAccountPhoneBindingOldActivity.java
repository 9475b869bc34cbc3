/*
 * Shows the bound number masked and sends a "mobile" code to that number through SmsCodeSender. On
 * submit it checks the code, then the new number, before posting a MobileChangeRequest. The reply
 * arrives later in onResponse. On 300 the cached user takes the new number and a success screen
 * replaces this one.
 */
package maccount.ui.activity.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;

import maccount.R;
import maccount.net.request.account.MobileChangeRequest;
import maccount.ui.activity.account.MAccountSuccessActivity;
import maccount.ui.view.SmsCodeSender;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

/**
 * Changes the account's mobile number: a code sent to the bound (old) number proves the user,
 * then the account moves to the new number.
 */
public class MAccountPhoneBindingOldActivity extends BaseActivity {

    private EditText codeEt;
    private EditText newPhoneEt;
    private VerificationCodeView codeVc;
    private SmsCodeSender codeSender;
    private MobileChangeRequest changeRequest;
    /**
     * Set at each submit and read in onResponse, so it holds the number of the most recent
     * submission.
     */
    private String newPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_phone_old);
        setBarBack();
        setBarColor();
        setBarTvText(1, "更换手机号");
        final UserPat user = application.getUser();
        // Without a logged-in user there is no number to send the code to, so the screen closes.
        // The return keeps the rest of onCreate from running on a null user.
        if (user == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.old_phone_tv)).setText(SpanUtil.mask(user.patMobile, 3, 4));
        codeEt = (EditText) findViewById(R.id.code_et);
        newPhoneEt = (EditText) findViewById(R.id.new_phone_et);
        codeVc = (VerificationCodeView) findViewById(R.id.code_vc);
        TextView codeMsgTv = (TextView) findViewById(R.id.code_msg_tv);
        findViewById(R.id.submit_tv).setOnClickListener(this);

        changeRequest = new MobileChangeRequest(this);
        // getPhone returns the patMobile of the user captured above, not the typed new number, so
        // the code proves ownership of the old number.
        codeSender = new SmsCodeSender(codeVc, codeMsgTv, "mobile") {
            @Override
            protected String getPhone() {
                return user.patMobile;
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submit_tv) {
            String code = codeEt.getText().toString().trim();
            newPhone = newPhoneEt.getText().toString().trim();
            // The code is checked before the new number. A false isCodeReady returns here without
            // a toast of its own.
            if (!codeSender.isCodeReady(code)) {
                return;
            }
            if (!SpanUtil.isPhone(newPhone)) {
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            // The server needs the id the code was sent under as well as the code itself; codeVc
            // supplies it.
            changeRequest.setChange(newPhone, code, codeVc.getCodeCid());
            changeRequest.request();
            showLoading();
        }
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        // Runs for every reply code, so the loading view never outlives the request.
        dismissLoading();
        if (what == 300) {
            // Keeps the user held by application in step with the change the server accepted.
            application.getUser().patMobile = newPhone;
            IntentUtil.startActivity(MAccountSuccessActivity.class, "modifyPhone");
            finish();
        }
        // Runs for every reply, including after the success branch, so the base class sees each
        // code.
        super.onResponse(what, obj, msg, other);
    }
}
