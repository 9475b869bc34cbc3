package modulebase.ui.view.down;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.library.baseui.view.code.CodeView;

/**
 * The "get code" button of the text-message code. verifyCode checks the typed code is
 * complete; the server checks it against the code it sent (codeCid) when the form is sent.
 */
public class VerificationCodeView extends CodeView {

    public VerificationCodeView(Context context) {
        super(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void verifyCode(String code) {
        if (onRequestCodeListener == null) {
            return;
        }
        boolean complete = !TextUtils.isEmpty(code) && code.length() >= 4;
        onRequestCodeListener.onVerifyResult(complete, code);
    }
}
