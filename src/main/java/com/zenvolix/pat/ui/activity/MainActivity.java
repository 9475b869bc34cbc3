/*
 * Hosts a fixed four-page tabbed main screen whose pages, icons and titles are built in onCreate
 * in the same order, so each index from 0 to 3 means the same page everywhere. Login state drives
 * page data: logging in reloads each page and starts step counting, and logging out resets each
 * page and stops it. A logged-out user is sent to the login screen. Intents carrying arg0 switch
 * pages or end the session, and MsgNewEvent events update the doctor and mine tab badges.
 */
package com.zenvolix.pat.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.library.baseui.utils.media.MediaManager;
import com.library.baseui.utils.number.NumberUtil;
import com.zenvolix.pat.R;
import com.zenvolix.pat.ui.activity.base.BaseMainActivity;
import com.zenvolix.pat.ui.view.tab.Tab;

import java.util.ArrayList;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.pages.mine.MinePage;

import modulebase.db.manager.DbInitializer;
import modulebase.db.manager.MsgCountBean;
import modulebase.net.req.stat.PageStatManager;
import modulebase.net.req.stat.StatReportManager;
import modulebase.service.StepService;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.event.MsgNewEvent;
import modulebase.ui.pages.BaseDialog;
import modulebase.utils.other.IntentUtil;
import modulebase.utils.other.ToastUtil2;

import dranodor.ui.home.main.HealthMarketPage;
import dranodor.ui.home.main.HomePage;
import dranodor.ui.home.main.MyDoctorPage;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseMainActivity {
    private MainPagerAdapter adapter;
    private ViewPager viewPager;
    private Tab tab;
    private int currentPosition;
    /**
     * One title per page, in the order buildFragments and buildIcons use.
     */
    private String[] titles = new String[]{"首页", "我的医生", "健康集市", "我的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarEnabled(true);
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.view_pager);
        tab = findViewById(R.id.view_pager_indicator);
        // The adapter is built here and never replaced, so the later handlers use it without a
        // null check.
        adapter = new MainPagerAdapter(buildFragments());
        viewPager.setAdapter(adapter);

        tab.setupWithViewPager(viewPager);
        tab.setTabTxt(titles);
        tab.setIcon(buildIcons());
        tab.populateTabs();
        viewPager.addOnPageChangeListener(new PageChangeListener());
        StatReportManager.getInstance().setActivity(this)
                .setType(1)
                .request();

        EventBus.getDefault().register(this);
        if (isLoggedIn) {
            StepService.startStep(this);
        } else {
            // When logged out, the login state is cleared and the login screen starts in a fresh
            // task.
            clearLoginState();
            IntentUtil.startActivityClearTask(application.getActivityClass("MAccountLoginActivity"));
        }
    }

    //被踢，退出
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateIntent(intent);
        String type = getIntentString("arg0");
        // arg0 1 only clears the login. 2 also shows the signed-in-elsewhere notice and restarts
        // at login. 3 and 4 select pages 3 and 2.
        switch (NumberUtil.parseInt(type)){
            case 1:
                clearLoginState();
                break;
            case 2:
                ToastUtil2.showToast("您的账号在另一部设备登录");
                clearLoginState();
                IntentUtil.startActivityClearTask(application.getActivityClass("MAccountLoginActivity"));
                break;
            case 3:
                viewPager.setCurrentItem(3);
                break;
            case 4:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onLoggedOut() {
        // Returns to page 0 before each page drops its data, then stops step counting.
        viewPager.setCurrentItem(0);
        ArrayList<BaseDialog> fragments = adapter.pages;
        for (int i = 0; i < fragments.size(); i++) {
            BaseDialog dialog = fragments.get(i);
            dialog.resetData();
        }
        StepService.stopStep(this);//关闭计步
    }

    @Override
    protected void onLoggedIn() {
        ArrayList<BaseDialog> fragments = adapter.pages;
        for (int i = 0; i < fragments.size(); i++) {
            BaseDialog dialog = fragments.get(i);
            dialog.loadData();
        }
        StepService.startStep(this);//重新计步
    }


    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // A second press within 2000 ms of the previous one finishes the activity. Otherwise a
        // hint is shown and the time is recorded.
        if (currentTimeMillis - lastBackPressTime < 2000) {
            finish();
        } else {
            ToastUtil2.showToast("再按一次退出");
        }
        lastBackPressTime = currentTimeMillis;
    }

    private ArrayList<BaseDialog> buildFragments() {
        ArrayList<BaseDialog> fragments = new ArrayList<>();
        fragments.add(new HomePage(this));
        fragments.add(new MyDoctorPage(this));
        fragments.add(new HealthMarketPage(this));
        fragments.add(new MinePage(this));
        return fragments;
    }

    private ArrayList<Integer> buildIcons() {
        ArrayList<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.main_tab_icon_one);
        icons.add(R.drawable.main_tab_icon_two);
        icons.add(R.drawable.main_tab_icon_three);
        icons.add(R.drawable.main_tab_icon_four);

        return icons;
    }


    private void onTabSelected(int position) {
        // currentPosition is still the page being left, so media stops when leaving page 0 or 2.
        if (currentPosition == 0 || currentPosition == 2) {
            MediaManager.getInstance().stop();
        }
        // Logged-out users may open pages 0 and 2. Pages 1 and 3 open login and snap back to the
        // previous page, skipping the steps below.
        if (!application.isUserLogin()) {
            if (position == 3 || position == 1) {
                IntentUtil.startActivity(MAccountLoginActivity.class);//登陆页面
                viewPager.setCurrentItem(currentPosition);
                return;
            }
        }
        // Page 3 reloads its data on every selection.
        if (position == 3) {
            adapter.pages.get(position).loadData();
        }
        setBarTitle(titles[position]);
        setSelectedIndex(position);

        // Set before the stats switch: pages 1, 2 and 3 report 14, 15 and 16, and page 0 reports
        // nothing.
        currentPosition = position;
        switch (currentPosition) {
            case 1://我的医生
                PageStatManager.getInstance().report(14);
                break;
            case 2://健康集市
                PageStatManager.getInstance().report(15);
                break;
            case 3://我的
                PageStatManager.getInstance().report(16);
                break;
        }
    }


    //消息通知
    private void updateBadge(int countOne, int countThree) {
        tab.setBadgeCount(1, countOne);//医生
        tab.setBadgeCount(3, countThree);//我的
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MsgNewEvent event) {
        // Filtered by tag. When logged out, the badges are zeroed. When logged in, type 0 reads
        // the stored counts.
        if (!event.toCompareTag(getClass().getName())) {
            return;
        }
        if (!isLoggedIn) {
            updateBadge(0, 0);
            return;
        }
        if (event.type == 0) {
            MsgCountBean bean = DbInitializer.getMsgCount();
            updateBadge(bean.getDoctorCount(), bean.getMineOtherCount() + bean.getMineCount());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        StatReportManager.getInstance().release();
        // Each page is told to destroy itself after the EventBus and stats reporter are released.
        ArrayList<BaseDialog> fragments = adapter.pages;
        for (int i = 0; i < fragments.size(); i++) {
            BaseDialog dialog = fragments.get(i);
            dialog.onDestroy();
        }
    }

    /**
     * Forwards only page selection to onTabSelected.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            onTabSelected(arg0);
        }

    }
}
