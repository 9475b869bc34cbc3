/*
 * Sends a piece of advice to the server, made of the kind taken from the checked radio button's
 * label and the trimmed text. Empty text is refused with a toast before any request is made. A
 * response of AdviceRequest.WHAT_SAVED shows a success toast and closes the screen, and the bar's
 * option opens AdviceListActivity.
 */
package dranodor.ui.advice;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.advice.AdviceRequest;

/**
 * 提建议: the advice's kind and what it says, saved for the user; the screen closes once saved.
 * The bar's 我的建议 lists the user's advice.
 */
public class SubmitAdviceActivity extends BaseActivity {

    private EditText contentEt;
    private RadioGroup typeGroup;
    private AdviceRequest adviceRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_advice);
        setBarColor();
        setBarBack();
        setBarTvText(1, "提建议");
        setBarTvText(2, "我的建议");
        contentEt = (EditText) findViewById(R.id.et_content);
        typeGroup = (RadioGroup) findViewById(R.id.rg_type);
        // The activity itself handles the click, and onViewClick receives the view's id.
        findViewById(R.id.tv_submit).setOnClickListener(this);
        adviceRequest = new AdviceRequest(this);
    }

    @Override
    protected void onOptionClick() {
        IntentUtil.startActivity(AdviceListActivity.class);
    }

    @Override
    protected void onViewClick(int id) {
        // Only the submit button is handled here.
        if (id != R.id.tv_submit) {
            return;
        }
        // Trimming means text of spaces only counts as empty and is refused.
        String content = contentEt.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil2.showToast("请输入您的建议");
            return;
        }
        // The kind sent is the visible label of the checked radio button.
        RadioButton type = (RadioButton) findViewById(typeGroup.getCheckedRadioButtonId());
        adviceRequest.save(type.getText().toString(), content);
        // The loading indicator stays up until onResponse dismisses it.
        showLoading();
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        // Dismissed for every response, so a failed save also ends the loading state.
        dismissLoading();
        // Only WHAT_SAVED closes the screen; on any other code the user stays and can try again.
        if (what == AdviceRequest.WHAT_SAVED) {
            ToastUtil2.showToast("提交成功");
            finish();
        }
        // The base class handles the response after this screen's own handling.
        super.onResponse(what, obj, msg, other);
    }
}
