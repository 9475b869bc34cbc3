/*
 * Branches once on arg0 in onCreate: the "service" path builds a ListView in code and fills a
 * string adapter from a QualificationRequest callback, with the loading prompt shown until that
 * callback answers. Any other arg0, a missing one included, reads the session user from
 * ActivityRouter and writes it into the certification layout's text views. The two paths share no
 * state.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import modulebase.R;
import modulebase.net.manager.base.CallbackRequest;
import modulebase.net.manager.base.QualificationRequest;
import modulebase.net.res.check.QualificationRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.DateUtil;
import modulebase.util.common.ToastUtil2;

/**
 * arg0 "service": the platform's qualifications, each licence with its number. Else ("subject")
 * the user's real-name data: name, id card number (partly hidden) and phone, and whether the
 * name is verified (an id card number is on record).
 */
public class CertificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling equals on the literal means a null arg0 falls through to the real-name branch;
        // the return keeps the certification layout from replacing the list.
        if ("service".equals(getStringArg("arg0"))) {
            showQualifications();
            return;
        }
        setContentView(R.layout.mbase_activity_certification);
        setBarColor();
        setBarBack();
        setBarTvText(1, "实名认证");
        UserPat user = application.getUser();
        TextView stateTv = (TextView) findViewById(R.id.cert_state_tv);
        // With no logged-in user only the state row is written; the name, id card and phone rows
        // are left as the layout has them.
        if (user == null) {
            stateTv.setText("未登录");
            return;
        }
        ((TextView) findViewById(R.id.cert_name_tv)).setText(user.patName);
        ((TextView) findViewById(R.id.cert_idcard_tv)).setText(DateUtil.formatIdCard(user.patIdcard));
        ((TextView) findViewById(R.id.cert_phone_tv)).setText(DateUtil.formatPhone(user.patMobile));
        // Verification is judged solely by an id card number being present: a null or empty
        // patIdcard gives the unverified text.
        stateTv.setText(TextUtils.isEmpty(user.patIdcard) ? "未实名认证" : "已实名认证");
    }

    private void showQualifications() {
        ListView listView = new ListView(this);
        setContentView(listView);
        setBarColor();
        setBarBack();
        setBarTvText(1, "平台资质");
        // The adapter starts empty; each qualification is added later as "name\nnumber", two lines
        // in one row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        QualificationRequest request = new QualificationRequest(this);
        request.setCallback(new CallbackRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                QualificationRes res = (QualificationRes) data;
                // Any code but 0 counts as failure: its msg is toasted and the list stays empty.
                if (res.code != 0) {
                    ToastUtil2.showToast(res.msg);
                    return;
                }
                for (QualificationRes.Qualification qualification : res.list) {
                    adapter.add(qualification.name + "\n" + qualification.number);
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        // The prompt is shown before the request is sent, and both callback branches dismiss it
        // first.
        showLoading();
        request.request();
    }
}
