/*
 * Shows the sign layout; on submit it checks the name, builds a SignValuationEvent from the two
 * fields and arg0, posts it on the default EventBus and finishes. Whoever started this screen must
 * be registered to receive the event.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import modulebase.R;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.SignValuationEvent;
import modulebase.util.common.ToastUtil2;

/**
 * Signs a consent: the signer writes their name and, when signing for the patient ("arg0" is
 * "2"), their remark; signing posts a SignValuationEvent and closes the screen.
 */
public class SignDocNameActivity extends BaseActivity {

    private EditText nameEt;
    private EditText opinionEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_sign);
        setBarColor();
        setBarBack();
        setBarTvText(1, "签名");
        nameEt = (EditText) findViewById(R.id.sign_name_et);
        opinionEt = (EditText) findViewById(R.id.sign_opinion_et);
        findViewById(R.id.sign_submit_tv).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(int id) {
        if (id != R.id.sign_submit_tv) {
            return;
        }
        // Trimming makes a name of only spaces count as unsigned.
        if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
            ToastUtil2.showToast("请签名");
            return;
        }
        SignValuationEvent event = new SignValuationEvent();
        // arg0 is copied through unchanged as the signature flag.
        event.otherSignatureFlag = getStringArg("arg0");
        event.str = nameEt.getText().toString().trim();
        // The remark is not required; an empty one is posted as an empty string.
        event.userOrFamilyOpinions = opinionEt.getText().toString().trim();
        EventBus.getDefault().post(event);
        finish();
    }
}
