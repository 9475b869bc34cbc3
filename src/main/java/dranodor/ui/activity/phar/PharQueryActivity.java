package dranodor.ui.activity.phar;

import dranodor.ui.activity.BarTitleActivity;

/**
 * 找药师, opened from the home page's menus.
 */
public class PharQueryActivity extends BarTitleActivity {

    @Override
    protected String getBarTitle() {
        return "找药师";
    }
}
