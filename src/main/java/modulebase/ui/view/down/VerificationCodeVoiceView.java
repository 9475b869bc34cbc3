package modulebase.ui.view.down;

import android.content.Context;
import android.util.AttributeSet;

import com.library.baseui.view.code.CodeView;
import com.retrofits.net.common.RequestContext;

import modulebase.net.api.ResponseCallback;
import modulebase.net.req.code.VoiceCodeRequest;
import modulebase.util.common.ToastUtil2;

/**
 * The "get code by voice call" button: requestCode has the server call the phone with a code;
 * once it is sent, the button keeps the code's id (getCodeCid) and counts down. A failure shows
 * the server's message and tells the listener's onRequestError.
 */
public class VerificationCodeVoiceView extends CodeView implements RequestContext {

    private final VoiceCodeRequest request = new VoiceCodeRequest(this);

    public VerificationCodeVoiceView(Context context) {
        super(context);
    }

    public VerificationCodeVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** type: the kind of code (11 registration, 12 login). */
    public void requestCode(String phone, int type) {
        request.setCode(phone, type);
        request.request();
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        if (what != ResponseCallback.WHAT_SUCCESS) {
            ToastUtil2.showToast(msg);
            if (onRequestCodeListener != null) {
                onRequestCodeListener.onRequestError(what);
            }
            return;
        }
        setCodeCid((String) obj);
        startCountDown();
        ToastUtil2.showToast("验证码已发送，请注意接听来电");
    }
}
