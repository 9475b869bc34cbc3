/*
 * Binds a typed card number to the patient from the "bean" extra, at the hospital from "arg1". The
 * click checks the input, shows loading and calls CommpatRequest.bind. onResponse always dismisses
 * the loading view. On code 300 it posts an ExpressEvent of type 2 with the card number to the two
 * card screens, then closes.
 */
package lorrizo.ui.activity.bound;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import lorrizo.net.manager.card.CommpatRequest;
import lorrizo.ui.activity.cards.CardBaseActivity;
import lorrizo.ui.activity.cards.PatCardInfoActivity;
import lorrizo.ui.express.ExpressEvent;
import module.res.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

/**
 * 绑定就诊卡: binds a card number at the hospital (arg1) to the patient (extra "bean"); the card
 * screens and the patient info screen get it back as an ExpressEvent of type 2.
 */
public class BoundRestActivity extends BaseActivity {
    private IllPatRes pat;
    private EditText cardEt;
    private CommpatRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_bound);
        setBarColor();
        setBarBack();
        setBarTvText(1, "绑定就诊卡");
        // The "bean" extra is required: without it, pat is null and the next line throws.
        pat = (IllPatRes) getSerializableExtra("bean");
        ((TextView) findViewById(R.id.pat_name_tv)).setText(pat.commpatName);
        cardEt = (EditText) findViewById(R.id.card_et);
        findViewById(R.id.bound_tv).setOnClickListener(this);
        request = new CommpatRequest(this);
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.bound_tv) {
            // Surrounding spaces are trimmed, so an entry of only spaces counts as empty.
            String kh = cardEt.getText().toString().trim();
            // An empty number stops here with a toast, and no request is sent.
            if (TextUtils.isEmpty(kh)) {
                ToastUtil2.showToast("请输入就诊卡号");
                return;
            }
            // onResponse dismisses the loading view on every code, so a failure also clears it.
            showLoading();
            request.bind(getStringArg("arg1"), pat.patId, kh);
        }
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        dismissLoading();
        // Only 300, the code CommpatRequest reports on success, posts the event and closes the
        // screen.
        if (what == 300) {
            ExpressEvent event = new ExpressEvent();
            event.type = 2;
            // The number is read again from the field, so it matches the bound one unless it was
            // edited while the request ran.
            event.patRecord = cardEt.getText().toString().trim();
            // The event is addressed to CardBaseActivity and PatCardInfoActivity by class name.
            event.setClsName(CardBaseActivity.class.getName(), PatCardInfoActivity.class.getName());
            EventBus.getDefault().post(event);
            finish();
        }
        // The base class still gets every response, including failures, after the handling above.
        super.onResponse(what, obj, msg, other);
    }
}
