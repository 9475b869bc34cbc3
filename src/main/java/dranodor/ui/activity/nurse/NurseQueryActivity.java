/*
 * Shows the "护理咨询" screen: a title bar and a `ViewPagerNotSlide` holding one `OrderQueryPage`
 * supplied by `MainPagerAdapter`.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.view.View;

import com.library.baseui.utils.number.NumberUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.Map;

import modulebase.ui.activity.BaseBarActivity;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.page.BaseDialog;

import dranodor.R;
import dranodor.ui.page.nurse.OrderQueryPage;

/**
 * 护理咨询
 */

public class NurseQueryActivity extends BaseBarActivity {

    //-----------视图--------------------
    private ViewPagerNotSlide viewPager;//page

    //-----------全局--------------------
    private MainPagerAdapter pagerAdapter;//适配器
    /**
     * Kept empty; the pages come from `createPages`.
     */
    private ArrayList<Map<String, String>> pageList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `findViewById` can find the pager.
        setContentView(R.layout.activity_nurse_query);
        setBarColor();
        setBarBack();
        setBarTvText(1, "护理咨询");


        viewPager = (ViewPagerNotSlide) findViewById(R.id.vp);

        // The adapter takes its page list when it is built, so pages must be created before it is
        // set.
        pagerAdapter = new MainPagerAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);

        NumberUtil.parseInt(getStringArg("arg0"), 0);
    }


    //创建界面
    private ArrayList<BaseDialog> createPages() {
        // Builds exactly one page, the order query view, bound to this activity.
        ArrayList<BaseDialog> dialogs = new ArrayList<>();

        OrderQueryPage patient = new OrderQueryPage(this);
        dialogs.add(patient);

        return dialogs;
    }


    @Override
    public void onClick(View v) {
        // Base bar clicks are handled first; the next-button check does nothing.
        super.onClick(v);
        if (v.getId() == R.id.tv_next) {
        }
    }
}
