package modulebase.ui.view.down;

import android.content.Context;
import android.util.AttributeSet;

import com.library.baseui.view.code.CodeView;

/**
 * The "get code by voice call" button: requestCode starts its count down for the phone.
 */
public class VerificationCodeVoiceView extends CodeView {


    public VerificationCodeVoiceView(Context context) {
        super(context);
    }

    public VerificationCodeVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** type: the kind of code (11 registration). */
    public void requestCode(String phone, int type) {
        startCountDown();
    }
}
