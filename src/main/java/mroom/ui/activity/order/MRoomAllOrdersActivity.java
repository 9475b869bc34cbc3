/*
 * Hosts three order lists as pages of a single pager and switches between them by tapping three
 * tab rows instead of swiping. onCreate wires each row's click to this activity, builds the pages,
 * hands them to the pager adapter and starts on the first tab. onViewClick maps each row id to one
 * of three show methods. Each show method moves the pager to its index and restyles all three
 * labels and indicators together, so only the chosen tab is highlighted.
 */
package mroom.ui.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.page.BaseDialog;

import mroom.R;
import mroom.ui.order.InternetOrdersView;
import mroom.ui.order.PatCheckOrderView;
import mroom.ui.order.TransportOrdersView;

/**
 * 续方送药订单，三个标签页切换
 */
public class MRoomAllOrdersActivity extends BaseActivity {

    private TextView tabText1, tabText2, tabText3;
    private View tabIndicator1, tabIndicator2, tabIndicator3;
    private ViewPagerNotSlide viewPager;
    private MainPagerAdapter pagerAdapter;
    /**
     * Holds the pages in pager order, so the index of each entry is the value the show methods
     * pass to setCurrentItem.
     */
    private ArrayList tabPages;
    private InternetOrdersView allOrdersTab;
    private PatCheckOrderView pendingOrdersTab;
    private TransportOrdersView finishedOrdersTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_all_orders);
        setBarColor();
        setBarBack();
        setBarTvText(1, "续方送药订单");
        findViewById(R.id.rl_1).setOnClickListener(this);
        findViewById(R.id.rl_2).setOnClickListener(this);
        findViewById(R.id.rl_3).setOnClickListener(this);
        tabText1 = (TextView) findViewById(R.id.tv_1);
        tabText2 = (TextView) findViewById(R.id.tv_2);
        tabText3 = (TextView) findViewById(R.id.tv_3);
        tabIndicator1 = findViewById(R.id.view_1);
        tabIndicator2 = findViewById(R.id.view_2);
        tabIndicator3 = findViewById(R.id.view_3);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.vp);
        pagerAdapter = new MainPagerAdapter(createTabPages());
        viewPager.setAdapter(pagerAdapter);
        // The layout's initial tab styling is not relied on; this call sets page 0 and the
        // highlight together.
        showFirstTab();
    }

    /**
     * Selects page 0, shows only the first indicator and gives the first label the highlight
     * colour while the other two get the plain colour.
     */
    private void showFirstTab() {
        viewPager.setCurrentItem(0);
        tabIndicator1.setVisibility(View.VISIBLE);
        tabIndicator2.setVisibility(View.INVISIBLE);
        tabIndicator3.setVisibility(View.INVISIBLE);
        tabText1.setTextColor(Color.parseColor("#1A9B89"));
        tabText2.setTextColor(Color.parseColor("#333333"));
        tabText3.setTextColor(Color.parseColor("#333333"));

    }

    /**
     * Same pattern as showFirstTab, for page 1.
     */
    private void showSecondTab() {
        viewPager.setCurrentItem(1);
        tabIndicator1.setVisibility(View.INVISIBLE);
        tabIndicator2.setVisibility(View.VISIBLE);
        tabIndicator3.setVisibility(View.INVISIBLE);
        tabText1.setTextColor(Color.parseColor("#333333"));
        tabText2.setTextColor(Color.parseColor("#1A9B89"));
        tabText3.setTextColor(Color.parseColor("#333333"));

    }

    /**
     * Same pattern as showFirstTab, for page 2.
     */
    private void showThirdTab() {
        viewPager.setCurrentItem(2);
        tabIndicator1.setVisibility(View.INVISIBLE);
        tabIndicator2.setVisibility(View.INVISIBLE);
        tabIndicator3.setVisibility(View.VISIBLE);
        tabText1.setTextColor(Color.parseColor("#333333"));
        tabText2.setTextColor(Color.parseColor("#333333"));
        tabText3.setTextColor(Color.parseColor("#1A9B89"));
    }

    /**
     * Adds the pages in a fixed order, which fixes their pager indices: InternetOrdersView is 0,
     * PatCheckOrderView is 1, TransportOrdersView is 2. Reordering these adds would desync them
     * from the tab rows. Each page gets this activity through setActivity before it is returned.
     */
    private ArrayList<BaseDialog> createTabPages() {
        tabPages = new ArrayList<>();
        allOrdersTab = new InternetOrdersView(this);
        allOrdersTab.setActivity(this);
        tabPages.add(allOrdersTab);
        pendingOrdersTab = new PatCheckOrderView(this);
        pendingOrdersTab.setActivity(this);
        tabPages.add(pendingOrdersTab);
        finishedOrdersTab = new TransportOrdersView(this);
        finishedOrdersTab.setActivity(this);
        tabPages.add(finishedOrdersTab);
        return tabPages;
    }

    @Override
    protected void onViewClick(int viewId) {
        // Only the three tab row ids are handled here; any other id falls through to the base
        // class.
        if (viewId == R.id.rl_1) {
            showFirstTab();
        } else if (viewId == R.id.rl_2) {
            showSecondTab();
        } else if (viewId == R.id.rl_3) {
            showThirdTab();
        } else {
            super.onViewClick(viewId);
        }
    }
}
