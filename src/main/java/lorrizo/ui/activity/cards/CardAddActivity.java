/*
 * Collects a new patient's name, ID card number and phone and saves them with one request. Save
 * checks that all three are filled, shows loading and calls the save request; on a what of 300 the
 * returned patient is posted on EventBus to CardBaseActivity and PatCardSelectActivity, and the
 * screen closes.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import lorrizo.net.manager.card.CommpatRequest;
import module.res.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.PatCardEvent;
import modulebase.util.common.ToastUtil2;

/**
 * 添加就诊人: name, ID card and phone; the saved patient goes back to the card screens as a
 * PatCardEvent of type 1.
 */
public class CardAddActivity extends BaseActivity {
    private EditText nameEt, idCardEt, phoneEt;
    private CommpatRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_card_add);
        setBarColor();
        setBarBack();
        setBarTvText(1, "添加就诊人");
        nameEt = (EditText) findViewById(R.id.pat_name_et);
        idCardEt = (EditText) findViewById(R.id.pat_id_et);
        phoneEt = (EditText) findViewById(R.id.pat_phone_et);
        findViewById(R.id.save_tv).setOnClickListener(this);
        request = new CommpatRequest(this);
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.save_tv) {
            String name = nameEt.getText().toString().trim();
            String idCard = idCardEt.getText().toString().trim();
            String phone = phoneEt.getText().toString().trim();
            // All three fields must be non-blank after trim; an empty one stops the save with a
            // toast.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(phone)) {
                ToastUtil2.showToast("请填写完整信息");
                return;
            }
            showLoading();
            request.save(name, idCard, phone);
        }
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        // Loading is hidden for every response, so a failed save leaves the form open for another
        // try.
        dismissLoading();
        if (what == 300) {
            PatCardEvent event = new PatCardEvent();
            event.type = 1;
            event.pat = (IllPatRes) obj;
            // Addresses the event to these two screens, which filter incoming events by class
            // name.
            event.setClsName(CardBaseActivity.class.getName(), PatCardSelectActivity.class.getName());
            EventBus.getDefault().post(event);
            finish();
        }
        super.onResponse(what, obj, msg, other);
    }
}
