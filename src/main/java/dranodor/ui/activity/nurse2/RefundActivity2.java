package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service2.ApplyRefundRequest;
import dranodor.net.nurse.service2.RefundTipsRequester;
import dranodor.net.req.nurse2.ApplyRefundReq;
import dranodor.net.res.nurse2.ApplyRefundRes;
import dranodor.net.res.nurse2.GetRefundTipsRes;
import dranodor.ui.event.RefreshListEvent222;

/**
 * Asks a refund for a service order: shows the refund tips, takes a reason and applies.
 * arg2 is the service order id, arg4 the order number.
 */
public class RefundActivity2 extends BaseActivity {

    private TextView tipsText;
    private EditText reasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund2);
        setBarColor();
        setBarBack();
        setBarTvText(1, "申请退款");
        ((TextView) findViewById(R.id.tv_order_number)).setText(getStringArg("arg4"));
        tipsText = (TextView) findViewById(R.id.tv_tips);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        findViewById(R.id.tv_next).setOnClickListener(this);
        loadTips();
    }

    private void loadTips() {
        RefundTipsRequester requester = new RefundTipsRequester(this);
        requester.getRequest().loginUserId = application.getUser().id;
        requester.getRequest().orderId = getStringArg("arg2");
        requester.setListener(new RefundTipsRequester.Listener() {
            @Override
            public void onSuccess(Object obj) {
                GetRefundTipsRes res = (GetRefundTipsRes) obj;
                tipsText.setText(res.code == 0 ? res.obj : res.msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        requester.request();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_next) {
            super.onClick(v);
            return;
        }
        ApplyRefundRequest request = new ApplyRefundRequest(this);
        ApplyRefundReq req = request.getRequest();
        req.loginUserId = application.getUser().id;
        req.orderId = getStringArg("arg2");
        req.refundReason = reasonEdit.getText().toString();
        request.setListener(new ApplyRefundRequest.ApplyRefundCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                ApplyRefundRes res = (ApplyRefundRes) obj;
                if (res.code == 0) {
                    ToastUtil2.showToast("退款申请已提交");
                    EventBus.getDefault().post(new RefreshListEvent222());
                    finish();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        request.request();
        showLoading();
    }
}
