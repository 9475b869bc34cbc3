package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;

import org.greenrobot.eventbus.EventBus;

import modulebase.net.api.ResponseCallback;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.consult.ConsultEvaluateRequest;
import dranodor.ui.event.RefreshListEvent222;

/**
 * 服务评价: a score and a comment for a finished consult order. Args: orderNumber, type, source.
 */
public class NurseServiceEvaluateActivity extends BaseActivity {
    private RatingBar scoreBar;
    private EditText contentEdit;
    private ConsultEvaluateRequest evaluateRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_evaluate);
        setBarColor();
        setBarBack();
        setBarTvText(2, "");
        setBarTvText(1, "服务评价");
        scoreBar = (RatingBar) findViewById(R.id.rb_score);
        contentEdit = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(int id) {
        if (id != R.id.tv_submit) {
            return;
        }
        if (evaluateRequest == null) {
            evaluateRequest = new ConsultEvaluateRequest(this);
        }
        evaluateRequest.getRequest().orderNumber = getStringArg("arg0");
        evaluateRequest.getRequest().loginUserId = application.getUser().id;
        evaluateRequest.getRequest().score = (int) scoreBar.getRating();
        evaluateRequest.getRequest().content = contentEdit.getText().toString().trim();
        evaluateRequest.request();
        showLoading();
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        dismissLoading();
        if (what != ResponseCallback.WHAT_SUCCESS) {
            ToastUtil2.showToast(msg);
            return;
        }
        ToastUtil2.showToast("评价成功");
        EventBus.getDefault().post(new RefreshListEvent222());
        finish();
    }
}
