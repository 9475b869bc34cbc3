package dranodor.ui.activity.doc;

import dranodor.ui.activity.BarTitleActivity;

/**
 * 找医生, opened from the home page's doctors and menus.
 */
public class MDocQueryActivity extends BarTitleActivity {

    @Override
    protected String getBarTitle() {
        return "找医生";
    }
}
