package mroom.ui.adapter.registered;

import android.app.Activity;

import modulebase.ui.adapter.OptionListAdapter;
import mroom.net.res.registered.DeptRes;

/**
 * The departments, the left list of DeptPopup; the one at the selected index is marked.
 */
public class DeptGroupAdapter extends OptionListAdapter<DeptRes> {

    public DeptGroupAdapter(Activity activity) {
    }

    @Override
    protected CharSequence getText(DeptRes dept) {
        return dept.deptName;
    }
}
