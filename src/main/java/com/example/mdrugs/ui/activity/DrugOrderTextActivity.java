/*
 * Shares one form among the order-text screens. A subclass calls showForm from onCreate, supplies
 * the request through newRequest, fires it in send, and may override orderNumber. The activity is
 * its own ResultListener, so every answer reaches onSuccess or onFailure here.
 */
package com.example.mdrugs.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.ui.event.OrderRefreshEvent;

import modulebase.net.api.ResultListener;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * A text about one order (arg0: its number, unless a subclass says otherwise) sent with the bar's right-hand text; on success the
 * order lists reload (OrderRefreshEvent) and the screen closes.
 */
abstract class DrugOrderTextActivity extends BaseActivity implements ResultListener {

    /**
     * Set by showForm and read by onOptionClick, so showForm must run before the bar's option is
     * used.
     */
    private EditText textEdit;

    /** Sends req, filled with the user, order and text, to this screen as listener. */
    protected abstract void send(DrugDetailsReq req);

    /**
     * Called once per submit; the request it returns is filled by onOptionClick and then passed to
     * send.
     */
    protected abstract DrugDetailsReq newRequest();

    protected String orderNumber() {
        return getStringArg("arg0");
    }

    protected void showForm(String title, String hint) {
        setContentView(R.layout.activity_drug_order_text);
        setBarColor();
        setBarBack();
        setBarTvText(1, title);
        setBarTvText(2, getString(R.string.drugs_submit));
        ((TextView) findViewById(R.id.tv_order_number)).setText(getString(R.string.drugs_order_number, orderNumber()));
        textEdit = (EditText) findViewById(R.id.et_text);
        textEdit.setHint(hint);
    }

    @Override
    protected void onOptionClick() {
        String text = textEdit.getText().toString().trim();
        // Text that is empty after trimming sends nothing, and the hint doubles as the toast
        // message.
        if (TextUtils.isEmpty(text)) {
            ToastUtil2.showToast(textEdit.getHint().toString());
            return;
        }
        DrugDetailsReq req = newRequest();
        req.setLoginUserId(application.getUser().id);
        req.setOrderNumber(orderNumber());
        req.content = text;
        showLoading();
        send(req);
    }

    @Override
    public void onSuccess(Object res) {
        dismissLoading();
        DrugAddToCenterRes answer = (DrugAddToCenterRes) res;
        ToastUtil2.showToast(answer.getMsg());
        // On a non-zero code the message shows, but the screen stays open with the text kept.
        if (answer.getCode() == 0) {
            EventBus.getDefault().post(new OrderRefreshEvent());
            finish();
        }
    }

    @Override
    public void onFailure(String msg) {
        dismissLoading();
        ToastUtil2.showToast(msg);
    }
}
