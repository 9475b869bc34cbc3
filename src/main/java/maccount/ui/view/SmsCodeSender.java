package maccount.ui.view;

import android.text.TextUtils;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.view.code.CodeView;
import com.retrofits.net.common.RequestContext;

import maccount.net.request.account.SmsCodeRequest;

import modulebase.util.common.ToastUtil2;

/**
 * Makes a "get code" button send a verification code of codeType to the number getPhone gives:
 * once the server has sent it, the button keeps the code's id (getCodeCid) and counts down in
 * msgTv. A failure shows the server's message. A button that sends its code otherwise (by a
 * voice call) overrides sendCode.
 */
public abstract class SmsCodeSender implements CodeView.OnRequestCodeListener, CodeView.OnCountDownListener, RequestContext {

    private final CodeView codeVc;
    private final TextView msgTv;
    private final String codeType;
    private final SmsCodeRequest request = new SmsCodeRequest(this);

    public SmsCodeSender(CodeView codeVc, TextView msgTv, String codeType) {
        this.codeVc = codeVc;
        this.msgTv = msgTv;
        this.codeType = codeType;
        codeVc.setTextColors(new int[]{0xff1A9B89, 0xff939699});
        codeVc.applyStyle();
        codeVc.setOnRequestCode(this);
        codeVc.setOnCountDownListener(this);
    }

    /** The number the code goes to. */
    protected abstract String getPhone();

    @Override
    public void onRequestCode(CodeView view) {
        if (!SpanUtil.isPhone(getPhone())) {
            ToastUtil2.showToast("请输入正确的手机号码");
            return;
        }
        sendCode(getPhone());
    }

    protected void sendCode(String phone) {
        request.setCode(phone, codeType);
        request.request();
    }

    /** Whether a code was sent and code is entered; a prompt says what is missing otherwise. */
    public boolean isCodeReady(String code) {
        if (TextUtils.isEmpty(codeVc.getCodeCid())) {
            ToastUtil2.showToast("请先获取验证码");
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil2.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        if (what != 8005) {
            ToastUtil2.showToast(msg);
            return;
        }
        codeVc.setCodeCid((String) obj);
        codeVc.startCountDown();
        ToastUtil2.showToast("验证码已发送");
    }

    @Override
    public void onVerifyResult(boolean isSuccess, Object o) {
    }

    @Override
    public void onRequestError(int errorType) {
    }

    @Override
    public void onTick(String downTime) {
        msgTv.setText(downTime + "s后重新发送");
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        msgTv.setText("");
    }
}
