package mroom.ui.activity.registered;

import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import mroom.R;
import mroom.net.manager.registered.RegisterSaveRequest;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.bean.RegisterConfirmParam;

/**
 * 确认挂号: the session (extra "bean") for the user's current patient; confirming books it and
 * opens the user's bookings.
 */
public class MRoomRegisterConfirmActivity extends BaseActivity {
    private RegisterConfirmParam param;
    private IllPatRes pat;
    private RegisterSaveRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_register_confirm);
        setBarColor();
        setBarBack();
        setBarTvText(1, "确认挂号");
        param = (RegisterConfirmParam) getSerializableExtra("bean");
        pat = application.getUser().patRecord;
        ((TextView) findViewById(R.id.confirm_hos_tv)).setText(param.hosName);
        ((TextView) findViewById(R.id.confirm_doc_tv)).setText(param.deptName + "  " + param.docName);
        ((TextView) findViewById(R.id.confirm_time_tv)).setText(param.scheme.pbrq + " " + param.scheme.sxw);
        ((TextView) findViewById(R.id.confirm_fee_tv)).setText(SpanUtil.formatPrice((double) param.scheme.ghf / 100));
        ((TextView) findViewById(R.id.confirm_pat_tv)).setText(pat.commpatName);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
        request = new RegisterSaveRequest(this);
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.confirm_tv) {
            showLoading();
            request.request(param.hosId, param.scheme.pbid, pat.id, pat.getOptionKh());
        }
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        dismissLoading();
        if (what == 300) {
            ToastUtil2.showToast("预约成功");
            IntentUtil.startActivity(MRoomOrderActivity.class, "1");
            finish();
        }
        super.onResponse(what, obj, msg, other);
    }
}
