/*
 * Hosts two tabbed pages, one of bookable doctors and one of departments, both filtered by a
 * department chosen in a popup. The activity holds the shared state and exposes it through
 * getSelectDept and getVisit. A choice in the popup updates the selected department and the header
 * text, then reloads only the page on screen. The patient id for both pages comes from the visit
 * when one was passed, otherwise from the logged-in user.
 */
package mroom.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.adapter.ViewPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.BaseDialog;
import mroom.R;
import mroom.net.res.registered.DeptsMinorRes;
import mroom.ui.bean.SubmitInfo;
import mroom.ui.doctor.RegisterDoctorListPage;
import mroom.ui.popup.option.DeptPopup;

/**
 * 预约挂号: the hospital's bookable doctors and departments (two pages), of all departments or of
 * the one picked in the department popup; a doctor opens the doctor's sessions, a department its
 * sessions without a doctor. Bean: the visit (SubmitInfo) of 复诊配药, handed on to the sessions,
 * or none (then the user's own patient).
 */
public class MRoomHomeActivity extends BaseActivity {
    /**
     * Null means all departments.
     */
    private DeptsMinorRes selectDept;
    private TextView deptTv;
    private DeptPopup deptPopup;
    private ViewPager pager;
    private ArrayList<BaseDialog> pages = new ArrayList<>();
    private SubmitInfo visit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_home);
        setBarColor();
        setBarBack();
        setBarTvText(1, "预约挂号");
        deptTv = (TextView) findViewById(R.id.dept_tv);
        deptTv.setOnClickListener(this);
        visit = (SubmitInfo) getSerializableExtra("bean");
        UserPat user = application.getUser();
        // When a visit was passed, its patient is used. Without one, the user's patient record is
        // used, and a missing user or record leaves patId null.
        String patId = visit != null ? visit.patient.id : user == null || user.patRecord == null ? null : user.patRecord.id;
        // Page order must match the titles below: index 0 is 按医生 and index 1 is 按科室.
        pages.add(new RegisterDoctorListPage(this, 0, patId, 2, null));
        pages.add(new RegisterDoctorListPage(this, 1, patId, 2, null));
        ArrayList<String> titles = new ArrayList<>();
        titles.add("按医生");
        titles.add("按科室");
        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new ViewPagerAdapter(pages, titles));
        ((TabLayout) findViewById(R.id.view_pager_indicator)).setupWithViewPager(pager);
    }

    public DeptsMinorRes getSelectDept() {
        return selectDept;
    }

    public SubmitInfo getVisit() {
        return visit;
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.dept_tv) {
            // The popup is built once, on the first tap, and reused afterwards.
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
            // The cast assumes that result code 1 always carries a DeptsMinorRes.
            selectDept = resultCode == 1 ? (DeptsMinorRes) data : null;
            deptTv.setText(selectDept == null ? "全部科室" : selectDept.ksmc);
            if (deptPopup != null) {
                deptPopup.dismiss();
            }
            // Only the page currently on screen is told to reload here.
            pages.get(pager.getCurrentItem()).onPageShow();
        }
        // The base handler still runs for every request code, including 1.
        super.onPopupBack(requestCode, resultCode, data);
    }
}
