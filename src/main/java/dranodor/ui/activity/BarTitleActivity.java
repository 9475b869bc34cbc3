package dranodor.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import modulebase.ui.base.BaseActivity;

/**
 * A screen that shows the title bar only, titled with getBarTitle.
 */
public abstract class BarTitleActivity extends BaseActivity {

    protected abstract String getBarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setBarColor();
        setBarBack();
        setBarTvText(1, getBarTitle());
    }
}
