/*
 * Shows the account-settings screen and sends each of its three entries to its own activity: phone
 * rebinding, password change and account cancellation.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.view.View;

import maccount.R;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdActivity;

import modulebase.util.common.IntentUtil;
import modulebase.ui.base.BaseActivity;

/*
账户相关
 */
public class MAccountAccountActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_account);
        setBarBack();
        setBarColor();
        setBarTvText(1,"账户相关");

        // The activity is the click listener for all three entries, and onClick tells them apart
        // by view id.
        findViewById(R.id.account_phone_tv).setOnClickListener(this);
        findViewById(R.id.account_password_tv).setOnClickListener(this);
        findViewById(R.id.account_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId()==R.id.account_phone_tv){
            IntentUtil.startActivity(MAccountPhoneBindingOldActivity.class);
        }
        if(v.getId()==R.id.account_password_tv){
            // The single argument selects the change-password mode of MAccountPwdActivity. The
            // login screen opens the same activity with "forget_psw" instead.
            String[] titleArgs = new String[]{"alter_psw"};
            IntentUtil.startActivity(MAccountPwdActivity.class, titleArgs);
        }
        if(v.getId()==R.id.account_cancel_tv){
            IntentUtil.startActivity(MCancelAccountActivity.class);
        }
    }

}
