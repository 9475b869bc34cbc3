/*
 * A LinearLayout holding one numeric EditText built in code. After each edit the whole text goes
 * to the listener; setup caps the length, and getCode returns the text trimmed.
 */
package modulebase.ui.view.down;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The field the verification code is typed into; each change goes to the listener.
 */
public class CodeEditLayout extends LinearLayout {

    private final EditText codeEt;
    private OnCodeChangeListener onCodeChangeListener;

    public CodeEditLayout(Context context) {
        this(context, null);
    }

    public CodeEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeEt = new EditText(context);
        // A number input type brings up the numeric keyboard.
        codeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEt.setHint("请输入验证码");
        // A null background removes the default underline so the field blends into its parent.
        codeEt.setBackground(null);
        codeEt.setTextSize(15);
        addView(codeEt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are not reported, but getCode still reads
                // them.
                if (onCodeChangeListener != null) {
                    // The untrimmed text is passed here, unlike getCode, which trims it.
                    onCodeChangeListener.onCodeChange(s.toString());
                }
            }
        });
    }

    /** maxLength: the most characters the field takes. */
    public void setup(int maxLength) {
        // setFilters replaces any earlier filters; with maxLength 6, typed or pasted input is cut
        // so the field keeps at most six characters.
        codeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnCodeChangListener(OnCodeChangeListener onCodeChangeListener) {
        this.onCodeChangeListener = onCodeChangeListener;
    }

    public String getCode() {
        return codeEt.getText().toString().trim();
    }

    public interface OnCodeChangeListener {

        void onCodeChange(String code);
    }
}
