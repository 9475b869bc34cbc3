package mroom.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import mroom.R;
import mroom.net.res.registered.DeptsMinorRes;
import mroom.ui.doctor.RegisterDoctorListPage;
import mroom.ui.popup.option.DeptPopup;

/**
 * 预约挂号: the hospital's bookable doctors, of all departments or of the one picked in the
 * department popup; a tap on a doctor opens the doctor's sessions.
 */
public class MRoomHomeActivity extends BaseActivity {
    private DeptsMinorRes selectDept;
    private TextView deptTv;
    private DeptPopup deptPopup;
    private RegisterDoctorListPage docPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_home);
        setBarColor();
        setBarBack();
        setBarTvText(1, "预约挂号");
        deptTv = (TextView) findViewById(R.id.dept_tv);
        deptTv.setOnClickListener(this);
        UserPat user = application.getUser();
        String patId = user == null || user.patRecord == null ? null : user.patRecord.id;
        docPage = new RegisterDoctorListPage(this, 0, patId, 2, null);
        ((FrameLayout) findViewById(R.id.doc_fl)).addView(docPage.getView());
    }

    public DeptsMinorRes getSelectDept() {
        return selectDept;
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.dept_tv) {
            if (deptPopup == null) {
                deptPopup = new DeptPopup(this);
                deptPopup.setOnPopupBackListener(this);
            }
            deptPopup.showLocation(deptTv, Gravity.BOTTOM);
        }
    }

    /** The department popup: (1, 0) all departments, (1, 1) one sub-department. */
    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
        if (requestCode == 1) {
            selectDept = resultCode == 1 ? (DeptsMinorRes) data : null;
            deptTv.setText(selectDept == null ? "全部科室" : selectDept.ksmc);
            if (deptPopup != null) {
                deptPopup.dismiss();
            }
            docPage.onPageShow();
        }
        super.onPopupBack(requestCode, resultCode, data);
    }
}
