package dranodor.ui.activity.phar;

import dranodor.net.res.department.DeptsMinorRes;
import dranodor.ui.activity.doc.MDocQueryActivity;

/**
 * 找药师, opened from the home page's menus: the doctor list, opening on the pharmacy's
 * pharmacists.
 */
public class PharQueryActivity extends MDocQueryActivity {

    @Override
    protected String getBarTitle() {
        return "找药师";
    }

    @Override
    protected DeptsMinorRes getStartDept() {
        DeptsMinorRes dept = new DeptsMinorRes();
        dept.id = "06";
        dept.deptName = "药剂科";
        return dept;
    }
}
