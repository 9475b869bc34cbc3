package maccount.ui.pager.login;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;

import maccount.R;

import modulebase.util.common.CacheUtil;

/**
 * The login page by mobile number and password: the login button is enabled once both are
 * entered. The number starts as the account last logged in or registered on this device.
 */
public class PwdLoginPage extends LoginPage {

    private EditText phoneEt;
    private EditText passwordEt;

    public PwdLoginPage(Context context, TextView loginTv) {
        super(context, loginTv);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.maccount_page_login_pwd);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        watch(phoneEt, passwordEt);
        phoneEt.setText(CacheUtil.<String>get(CacheUtil.KEY_ACCOUNT));
    }

    @Override
    protected boolean isComplete() {
        return SpanUtil.isPhone(getPhone()) && !TextUtils.isEmpty(getPassword());
    }

    public String getPhone() {
        return phoneEt.getText().toString().trim();
    }

    public String getPassword() {
        return passwordEt.getText().toString();
    }
}
