package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import modulebase.R;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.DateUtil;

/**
 * The user's real-name data: name, id card number (partly hidden) and phone, and whether the
 * name is verified (an id card number is on record).
 */
public class CertificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_certification);
        setBarColor();
        setBarBack();
        setBarTvText(1, "实名认证");
        UserPat user = application.getUser();
        TextView stateTv = (TextView) findViewById(R.id.cert_state_tv);
        if (user == null) {
            stateTv.setText("未登录");
            return;
        }
        ((TextView) findViewById(R.id.cert_name_tv)).setText(user.patName);
        ((TextView) findViewById(R.id.cert_idcard_tv)).setText(DateUtil.formatIdCard(user.patIdcard));
        ((TextView) findViewById(R.id.cert_phone_tv)).setText(DateUtil.formatPhone(user.patMobile));
        stateTv.setText(TextUtils.isEmpty(user.patIdcard) ? "未实名认证" : "已实名认证");
    }
}
