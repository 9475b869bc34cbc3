package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import lorrizo.net.manager.card.CommpatRequest;
import modulebase.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.PatCardEvent;
import modulebase.util.common.ToastUtil2;

/**
 * Verifies a patient ("bean") by two facts: the name and the id card number typed in must be
 * the patient's. The replacement checks and stores it; the verified patient goes back to the card
 * screens as a PatCardEvent of type 7.
 */
public class VarifyTwoParamsActivity extends BaseActivity {

    private IllPatRes pat;
    private EditText nameEt;
    private EditText idCardEt;
    private CommpatRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_varify_two);
        setBarColor();
        setBarBack();
        setBarTvText(1, "实名验证");
        pat = (IllPatRes) getSerializableExtra("bean");
        nameEt = (EditText) findViewById(R.id.varify_name_et);
        idCardEt = (EditText) findViewById(R.id.varify_idcard_et);
        findViewById(R.id.varify_submit_tv).setOnClickListener(this);
        request = new CommpatRequest(this);
    }

    @Override
    protected void onViewClick(int id) {
        if (id != R.id.varify_submit_tv) {
            return;
        }
        String name = nameEt.getText().toString().trim();
        String idCard = idCardEt.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            ToastUtil2.showToast("请填写姓名和身份证号");
            return;
        }
        showLoading();
        request.verify(pat.id, name, idCard);
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        dismissLoading();
        if (what == 300) {
            PatCardEvent.postRealName((IllPatRes) obj);
            ToastUtil2.showToast("验证成功");
            finish();
        }
        super.onResponse(what, obj, msg, other);
    }
}
