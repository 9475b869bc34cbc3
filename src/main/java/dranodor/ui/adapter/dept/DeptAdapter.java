package dranodor.ui.adapter.dept;

import modulebase.ui.adapter.OptionListAdapter;

import dranodor.net.res.department.DeptRes;

/**
 * The departments, the left list of DeptPopup; the selected one is marked.
 */
public class DeptAdapter extends OptionListAdapter<DeptRes> {

    public void setSelected(int index) {
        setSelectIndex(index);
    }

    @Override
    protected CharSequence getText(DeptRes dept) {
        return dept.deptName;
    }
}
