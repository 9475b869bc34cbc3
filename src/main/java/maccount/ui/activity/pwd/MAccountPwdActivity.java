/*
 * Reads arg0 to pick the title and, when the logged-in user is changing the password, to prefill
 * the number. The code goes to whatever number is in the phone field when the sender asks for it.
 * Submit checks the number, the code and a non-empty password in that order. It then encrypts the
 * password and posts a PwdResetRequest. A 300 reply opens the success screen with "reset_psw" and
 * closes this one.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;

import maccount.R;
import maccount.net.request.account.PwdResetRequest;
import maccount.ui.activity.account.MAccountSuccessActivity;
import maccount.ui.view.SmsCodeSender;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.util.common.EncryptUtil;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

/**
 * Sets a new password with a code sent to the account's mobile number. arg0: "forget_psw" (a
 * forgotten password) or "alter_psw" (a change by the logged-in user, whose number is filled in).
 */
public class MAccountPwdActivity extends BaseActivity {

    private EditText phoneEt;
    private EditText codeEt;
    private EditText passwordEt;
    private VerificationCodeView codeVc;
    private SmsCodeSender codeSender;
    private PwdResetRequest resetRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_pwd);
        setBarBack();
        setBarColor();
        // Any arg0 other than "alter_psw", including none, gives the forgotten-password title.
        setBarTvText(1, "alter_psw".equals(getStringArg("arg0")) ? "修改密码" : "忘记密码");

        phoneEt = (EditText) findViewById(R.id.phone_et);
        codeEt = (EditText) findViewById(R.id.code_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        codeVc = (VerificationCodeView) findViewById(R.id.code_vc);
        TextView codeMsgTv = (TextView) findViewById(R.id.code_msg_tv);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        // The prefill needs both the change mode and a logged-in user. Without a user the field
        // stays empty even in change mode.
        if ("alter_psw".equals(getStringArg("arg0")) && application.getUser() != null) {
            phoneEt.setText(application.getUser().patMobile);
        }

        resetRequest = new PwdResetRequest(this);
        codeSender = new SmsCodeSender(codeVc, codeMsgTv, "password") {
            @Override
            protected String getPhone() {
                // Read at send time, so the code goes to the number typed then, which may differ
                // from the one submitted later.
                return phoneEt.getText().toString().trim();
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.submit_tv) {
            String phone = phoneEt.getText().toString().trim();
            String code = codeEt.getText().toString().trim();
            // Not trimmed, unlike phone and code, so spaces are part of the password. A password
            // of only spaces passes the isEmpty check.
            String password = passwordEt.getText().toString();
            if (!SpanUtil.isPhone(phone)) {
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            if (!codeSender.isCodeReady(code)) {
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtil2.showToast("请输入新密码");
                return;
            }
            // Only the encrypted form goes into the request, together with the id the code was
            // sent under.
            resetRequest.setReset(phone, EncryptUtil.encrypt(password), code, codeVc.getCodeCid());
            resetRequest.request();
            showLoading();
        }
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        dismissLoading();
        // On any other code the screen stays open for another try; super.onResponse runs in every
        // case.
        if (what == 300) {
            IntentUtil.startActivity(MAccountSuccessActivity.class, "reset_psw");
            finish();
        }
        super.onResponse(what, obj, msg, other);
    }
}
