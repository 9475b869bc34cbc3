/*
 * Shows a booking to confirm and then books it. The RegisterConfirmParam extra supplies the
 * hospital, department, doctor, session and number. The patient comes from the param's visit when
 * there is one, else from the logged-in user's patRecord. Tapping confirm fills OrderPopup with a
 * single OrderWaitingVo; the popup's result sends the RegisterSaveRequest, and its 300 reply shows
 * a toast, opens MRoomOrderActivity and finishes.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import mroom.R;
import mroom.net.manager.registered.RegisterSaveRequest;
import mroom.net.res.order.OrderWaitingVo;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.bean.RegisterConfirmParam;
import mroom.ui.popup.option.OrderPopup;

/**
 * 确认挂号: the session and number (extra "bean") for the patient and card of the visit of
 * 复诊配药, else the user's own patient; confirming shows the order to be made (OrderPopup), a tap
 * on it books it and opens the user's bookings.
 */
public class MRoomRegisterConfirmActivity extends BaseActivity {
    /**
     * Read once in onCreate; every later step takes the hospital, session and number from it.
     */
    private RegisterConfirmParam param;
    /**
     * Chosen once in onCreate and reused for the request, so the patient shown is the patient
     * booked.
     */
    private IllPatRes pat;
    private RegisterSaveRequest request;
    private OrderPopup orderPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_register_confirm);
        setBarColor();
        setBarBack();
        setBarTvText(1, "确认挂号");
        param = (RegisterConfirmParam) getSerializableExtra("bean");
        // A visit in the param supplies its own patient; without one, the user's own patRecord is
        // used.
        pat = param.visit != null ? param.visit.patient : application.getUser().patRecord;
        ((TextView) findViewById(R.id.confirm_hos_tv)).setText(param.hosName);
        ((TextView) findViewById(R.id.confirm_doc_tv)).setText(param.deptName + "  " + (param.docName == null ? "" : param.docName));
        ((TextView) findViewById(R.id.confirm_time_tv)).setText(getTime());
        ((TextView) findViewById(R.id.confirm_fee_tv)).setText(SpanUtil.formatPrice((double) param.scheme.ghf / 100));
        ((TextView) findViewById(R.id.confirm_pat_tv)).setText(pat.commpatName + "  " + pat.getdDefaultKhShow());
        findViewById(R.id.confirm_tv).setOnClickListener(this);
        request = new RegisterSaveRequest(this);
    }

    /** The session's date and half day, with the number and its time when one was picked. */
    private String getTime() {
        String time = param.scheme.pbrq + " " + param.scheme.sxw;
        // For example, pbrq D and sxw H give "D H"; with a number whose jzsj is T and xh is 5, the
        // result is "D H T  5号".
        return param.num == null ? time : time + " " + param.num.jzsj + "  " + param.num.xh + "号";
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.confirm_tv) {
            // The popup is made once, while its single order is rebuilt on every tap from param.
            if (orderPopup == null) {
                orderPopup = new OrderPopup(this);
                orderPopup.setOnPopupBackListener(this);
            }
            OrderWaitingVo order = new OrderWaitingVo();
            order.ksmc = param.deptName;
            // A null docName shows as empty rather than as the text null that string concatenation
            // would give.
            order.ysxm = param.docName == null ? "" : param.docName;
            order.jzsj = getTime();
            List<OrderWaitingVo> orders = new ArrayList<>();
            orders.add(order);
            orderPopup.setOrders(orders);
            orderPopup.showLocation(Gravity.TOP);
        }
    }

    /** The order confirmed in OrderPopup (1, 0, order). */
    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
        // Only request code 1 books: the visit is set on the request first, then the hospital,
        // session id, number xh (null when none) and the patient's id and card are sent.
        if (requestCode == 1) {
            showLoading();
            request.setVisit(param.visit);
            request.request(param.hosId, param.scheme.pbid, param.num == null ? null : param.num.xh, pat.id, pat.getOptionKh());
        }
        super.onPopupBack(requestCode, resultCode, data);
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        // Loading is dismissed for every reply, but only 300 counts as a booking.
        dismissLoading();
        if (what == 300) {
            ToastUtil2.showToast("预约成功");
            IntentUtil.startActivity(MRoomOrderActivity.class, "1");
            finish();
        }
        super.onResponse(what, obj, msg, other);
    }
}
