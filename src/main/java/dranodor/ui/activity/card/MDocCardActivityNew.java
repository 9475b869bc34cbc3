package dranodor.ui.activity.card;

import dranodor.ui.activity.BarTitleActivity;

/**
 * A doctor's card, started with the doctor's id ("arg0").
 */
public class MDocCardActivityNew extends BarTitleActivity {

    @Override
    protected String getBarTitle() {
        return "医生主页";
    }
}
