package mroom.ui.adapter.registered;

import android.app.Activity;

import modulebase.ui.adapter.OptionListAdapter;
import mroom.net.res.registered.DeptsMinorRes;

/**
 * The sub-departments of a department, the right list of DeptPopup; the one at the selected
 * index is marked.
 */
public class DeptItemAdapter extends OptionListAdapter<DeptsMinorRes> {

    public DeptItemAdapter(Activity activity) {
    }

    @Override
    protected CharSequence getText(DeptsMinorRes dept) {
        return dept.ksmc;
    }
}
