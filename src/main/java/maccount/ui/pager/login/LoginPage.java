package maccount.ui.pager.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import modulebase.ui.page.BaseDialog;

/**
 * A page of the login screen: while it shows, the screen's login button is enabled only when the
 * page's form is complete.
 */
public abstract class LoginPage extends BaseDialog {

    private final TextView loginTv;

    public LoginPage(Context context, TextView loginTv) {
        super(context);
        this.loginTv = loginTv;
    }

    /** Whether the fields are filled in enough to log in. */
    protected abstract boolean isComplete();

    /** Checks the form again whenever one of fields changes while the page shows. */
    protected void watch(EditText... fields) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isPageShowing()) {
                    onPageShow();
                }
            }
        };
        for (EditText field : fields) {
            field.addTextChangedListener(watcher);
        }
    }

    @Override
    public void onPageShow() {
        boolean enable = isComplete();
        loginTv.setEnabled(enable);
        loginTv.setSelected(enable);
    }
}
