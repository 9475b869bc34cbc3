package dranodor.ui.activity.consult;

import dranodor.net.res.department.DeptsMinorRes;
import dranodor.ui.activity.doc.MDocQueryActivity;

/**
 * 心理咨询, opened from the home page: the doctor list, opening on the psychology department's
 * doctors.
 */
public class HeartConsultActivity extends MDocQueryActivity {

    @Override
    protected String getBarTitle() {
        return "心理咨询";
    }

    @Override
    protected DeptsMinorRes getStartDept() {
        DeptsMinorRes dept = new DeptsMinorRes();
        dept.id = "05";
        dept.deptName = "心理科";
        return dept;
    }
}
