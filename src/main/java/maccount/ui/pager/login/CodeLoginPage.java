package maccount.ui.pager.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.view.SmsCodeSender;

import modulebase.ui.view.down.VerificationCodeView;
import modulebase.ui.view.down.VerificationCodeVoiceView;

/**
 * The login page by mobile number and a code the server sends ("get code", or by a voice call):
 * the login button is enabled once both are entered. The screen's voice code views show while
 * this page does.
 */
public class CodeLoginPage extends LoginPage {

    private final MAccountLoginActivity activity;
    private EditText phoneEt;
    private EditText codeEt;
    private VerificationCodeView codeVc;
    private View voiceCodeLl;
    private VerificationCodeVoiceView voiceCodeVc;

    public CodeLoginPage(MAccountLoginActivity activity, TextView loginTv) {
        super(activity, loginTv);
        this.activity = activity;
    }

    public void setVoiceViews(View voiceCodeLl, final VerificationCodeVoiceView voiceCodeVc, TextView voiceCodeMsgTv) {
        this.voiceCodeLl = voiceCodeLl;
        this.voiceCodeVc = voiceCodeVc;
        voiceCodeLl.setVisibility(View.GONE);
        new SmsCodeSender(voiceCodeVc, voiceCodeMsgTv, "login") {
            @Override
            protected String getPhone() {
                return CodeLoginPage.this.getPhone();
            }

            @Override
            protected void sendCode(String phone) {
                codeVc.stopCountDown();
                codeVc.setCodeCid(null);
                voiceCodeVc.requestCode(phone, 12);
            }
        };
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        voiceCodeLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnselected() {
        voiceCodeLl.setVisibility(View.GONE);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.maccount_page_login_code);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        codeEt = (EditText) findViewById(R.id.code_et);
        codeVc = (VerificationCodeView) findViewById(R.id.code_vc);
        TextView codeMsgTv = (TextView) findViewById(R.id.code_msg_tv);
        watch(phoneEt, codeEt);
        new SmsCodeSender(codeVc, codeMsgTv, "login") {
            @Override
            protected String getPhone() {
                return CodeLoginPage.this.getPhone();
            }

            @Override
            public void onVerifyResult(boolean isSuccess, Object o) {
                activity.onCodeVerified(isSuccess);
            }
        };
    }

    @Override
    protected boolean isComplete() {
        return SpanUtil.isPhone(getPhone()) && !TextUtils.isEmpty(getCode());
    }

    public String getPhone() {
        return phoneEt.getText().toString().trim();
    }

    public String getCode() {
        return codeEt.getText().toString().trim();
    }

    /** The id of the code the server sent (by text message, else by voice), or null before one was sent. */
    public String getCodeCid() {
        String cid = codeVc.getCodeCid();
        return TextUtils.isEmpty(cid) ? voiceCodeVc.getCodeCid() : cid;
    }

    /** Checks the entered code; the screen hears the result through onCodeVerified. */
    public void verifyCode(String cid, String code) {
        codeVc.setCodeCid(cid);
        codeVc.verifyCode(code);
    }
}
