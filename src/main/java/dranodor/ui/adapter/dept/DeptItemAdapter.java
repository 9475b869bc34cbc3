package dranodor.ui.adapter.dept;

import modulebase.ui.adapter.OptionListAdapter;

import dranodor.net.res.department.DeptsMinorRes;

/**
 * The sub-departments of the selected department, the right list of DeptPopup.
 */
public class DeptItemAdapter extends OptionListAdapter<DeptsMinorRes> {

    public void setSelected(int index) {
        setSelectIndex(index);
    }

    @Override
    protected CharSequence getText(DeptsMinorRes dept) {
        return dept.deptName;
    }
}
