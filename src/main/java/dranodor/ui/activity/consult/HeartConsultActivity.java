package dranodor.ui.activity.consult;

import dranodor.ui.activity.BarTitleActivity;

/**
 * 心理咨询, opened from the home page.
 */
public class HeartConsultActivity extends BarTitleActivity {

    @Override
    protected String getBarTitle() {
        return "心理咨询";
    }
}
