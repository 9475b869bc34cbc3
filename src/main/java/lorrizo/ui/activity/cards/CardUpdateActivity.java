/*
 * Edits a single field of a patient and saves only that field. mode, read from arg0, picks the
 * title, the prefilled value and which argument of update carries the new value; the other two are
 * sent as null. On a what of 300 the returned patient is posted to PatCardInfoActivity and the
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
 * Changes one field of the patient (extra "bean"): arg0 "1" the name, "2" the id card number,
 * "3" the phone; the changed patient goes back to the patient info screen as a PatCardEvent of
 * type 4, 5 or 6.
 */
public class CardUpdateActivity extends BaseActivity {
    /**
     * Indexed by mode - 1, so mode must be 1, 2 or 3.
     */
    private static final String[] TITLES = {"修改姓名", "修改身份证号", "修改手机号"};
    private IllPatRes card;
    private int mode;
    private EditText valueEt;
    private CommpatRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_card_update);
        setBarColor();
        setBarBack();
        card = (IllPatRes) getSerializableExtra("bean");
        // arg0 is parsed as an int and kept for the whole screen; it decides the title, the
        // prefill, the request and the event type.
        mode = Integer.parseInt(getStringArg("arg0"));
        setBarTvText(1, TITLES[mode - 1]);
        valueEt = (EditText) findViewById(R.id.value_et);
        // Any mode other than 1 or 2 prefills the phone.
        valueEt.setText(mode == 1 ? card.commpatName : mode == 2 ? card.commpatIdcard : card.commpatMobile);
        findViewById(R.id.save_tv).setOnClickListener(this);
        request = new CommpatRequest(this);
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.save_tv) {
            String value = valueEt.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ToastUtil2.showToast("请输入内容");
                return;
            }
            showLoading();
            // Only the argument matching mode carries the value, e.g. mode 2 sends (id, null,
            // value, null).
            request.update(card.id, mode == 1 ? value : null, mode == 2 ? value : null, mode == 3 ? value : null);
        }
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        dismissLoading();
        if (what == 300) {
            PatCardEvent event = new PatCardEvent();
            // Maps mode 1, 2, 3 to event types 4, 5, 6.
            event.type = mode + 3;
            event.pat = (IllPatRes) obj;
            event.setClsName(PatCardInfoActivity.class);
            EventBus.getDefault().post(event);
            finish();
        }
        super.onResponse(what, obj, msg, other);
    }
}
