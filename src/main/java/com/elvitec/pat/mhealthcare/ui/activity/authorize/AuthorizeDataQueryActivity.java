package com.elvitec.pat.mhealthcare.ui.activity.authorize;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.ui.home.authorize.MineAuthorizedPage;
import com.elvitec.pat.mhealthcare.ui.home.authorize.OthersAuthorizedPage;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.BaseDialog;

/**
 * Shared data: the grants by which others see the login user's data, and those by which the user
 * sees others' data, one tab each.
 */
public class AuthorizeDataQueryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_data_query);
        setBarColor();
        setBarBack();
        setBarTvText(1, getString(R.string.drugs_authorize_title));
        MineAuthorizedPage minePage = new MineAuthorizedPage(this);
        minePage.setActivity(this);
        OthersAuthorizedPage othersPage = new OthersAuthorizedPage(this);
        othersPage.setActivity(this);
        ArrayList<BaseDialog> pages = new ArrayList<>();
        pages.add(minePage);
        pages.add(othersPage);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new MainPagerAdapter(pages));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(R.string.drugs_authorize_mine);
        tabLayout.getTabAt(1).setText(R.string.drugs_authorize_others);
    }
}
