/*
 * Shows a two-button prompt whose views are built in the constructor from one layout, with both
 * buttons wired to this class. The setters change the title, message, button texts, colours, text
 * size and where the prompt sits. A press closes the prompt first and then calls the listener with
 * tag 0, the button's index and no values.
 */
package modulebase.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import modulebase.R;

/**
 * A prompt with a title, a message and two buttons. A button press closes the prompt and tells
 * the listener which: index 1 for the left button, 2 for the right one.
 */
public class CallDialog extends Dialog implements View.OnClickListener {

    private TextView titleTv;
    private TextView msgTv;
    private TextView leftTv;
    private TextView rightTv;
    private OnDialogBackListener onDialogBackListener;

    public CallDialog(Context context) {
        super(context);
        // Android requires window features to be requested before setContentView; the reverse
        // order throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mbase_dialog_call);
        titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        msgTv = (TextView) findViewById(R.id.dialog_msg_tv);
        leftTv = (TextView) findViewById(R.id.dialog_left_tv);
        rightTv = (TextView) findViewById(R.id.dialog_right_tv);
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background leaves only the layout's own background visible around
        // the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setOnDialogBackListener(OnDialogBackListener onDialogBackListener) {
        this.onDialogBackListener = onDialogBackListener;
    }

    public void setContent(String title, String msg) {
        titleTv.setText(title);
        // A null or empty title hides the title view, so the message stands alone; setMsg relies
        // on this.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        msgTv.setText(msg);
    }

    public void setContent(String title, String msg, String leftText, String rightText) {
        setContent(title, msg);
        setBtnText(leftText, rightText);
    }

    public void setMsg(String msg) {
        // Passing null as the title hides the title view, because setContent treats an empty title
        // that way.
        setContent(null, msg);
    }

    public void setBtnText(String leftText, String rightText) {
        leftTv.setText(leftText);
        rightTv.setText(rightText);
    }

    public void setBtnColor(int leftColor, int rightColor) {
        leftTv.setTextColor(leftColor);
        rightTv.setTextColor(rightColor);
    }

    public void setTitleColor(int color) {
        titleTv.setTextColor(color);
    }

    public void setMsgColor(int color) {
        msgTv.setTextColor(color);
    }

    /** The message's text size in sp. */
    public void setContentSize(float size) {
        // The size is in sp, so it scales with the user's font setting: 16 gives 16sp.
        msgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setMsgGravity(int gravity) {
        msgTv.setGravity(gravity);
    }

    /** Where the prompt sits on the screen. */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any view other than the left button counts as the right one, giving index 2.
        int index = v == leftTv ? 1 : 2;
        if (onDialogBackListener != null) {
            // tag is always 0 here and no values are passed; the prompt is already closed when the
            // listener runs.
            onDialogBackListener.onDialogBack(0, index);
        }
    }

    public interface OnDialogBackListener {

        /** index: 1 the left button, 2 the right one. */
        void onDialogBack(int tag, int index, String... values);
    }
}
