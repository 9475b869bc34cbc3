/*
 * Stand-in for the maker's com.library.baseui library (not served by any registry): the "get
 * code" button of a verification code field. A tap asks the listener to request a code; after a
 * code is sent, startCountDown blocks taps for 60 seconds and reports each second. Subclasses
 * send the requests and report their results to the OnRequestCodeListener.
 */
package com.library.baseui.view.code;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CodeView extends AppCompatTextView implements View.OnClickListener {

    private static final int COUNT_DOWN_SECONDS = 60;

    protected OnRequestCodeListener onRequestCodeListener;
    protected OnCountDownListener onCountDownListener;
    private String codeCid;
    /** [0] while a code can be requested, [1] while counting down */
    private int[] textColors;
    private int secondsLeft;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                onTick();
                return;
            }
            stopCountDown();
        }
    };

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
    }

    /**
     * Shows the colour of the current state.
     */
    public void applyStyle() {
        if (textColors != null) {
            setTextColor(textColors[isCounting() ? 1 : 0]);
        }
    }

    public void setOnRequestCode(OnRequestCodeListener onRequestCodeListener) {
        this.onRequestCodeListener = onRequestCodeListener;
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    /**
     * The id the server gave the code that was sent.
     */
    public String getCodeCid() {
        return codeCid;
    }

    public void setCodeCid(String codeCid) {
        this.codeCid = codeCid;
    }

    public boolean isCounting() {
        return secondsLeft > 0;
    }

    /**
     * Blocks new requests for 60 seconds, reporting "60" down to "01", then finishes.
     */
    public void startCountDown() {
        handler.removeCallbacks(tick);
        secondsLeft = COUNT_DOWN_SECONDS;
        applyStyle();
        if (onCountDownListener != null) {
            onCountDownListener.onStart();
        }
        onTick();
    }

    /**
     * Ends the count down at once, so a code can be requested again.
     */
    public void stopCountDown() {
        handler.removeCallbacks(tick);
        secondsLeft = 0;
        applyStyle();
        if (onCountDownListener != null) {
            onCountDownListener.onFinish();
        }
    }

    private void onTick() {
        if (onCountDownListener != null) {
            onCountDownListener.onTick(String.format(Locale.ROOT, "%02d", secondsLeft));
        }
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onClick(View v) {
        if (isCounting() || onRequestCodeListener == null) {
            return;
        }
        onRequestCodeListener.onRequestCode(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnRequestCodeListener {
        /** The user asks for a code. */
        void onRequestCode(CodeView view);

        /** The code the user entered was checked. */
        void onVerifyResult(boolean isSuccess, Object o);

        /** Requesting a code failed. */
        void onRequestError(int errorType);
    }

    public interface OnCountDownListener {
        /** downTime: the seconds left, two digits. */
        void onTick(String downTime);

        void onStart();

        void onFinish();
    }
}
