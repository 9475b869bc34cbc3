/*
 * Hosts three courier-order pages in a tabbed ViewPager, three header blocks that each jump to one
 * page, and a delivery address line. Tapping a block moves the pager and recolours the blocks so
 * only the chosen one is highlighted. Tapping the address opens the address screen, and an
 * ExpressAddrEvent that comes back is written into that same line. EventBus registration made in
 * onInit is undone in onDestroy.
 */
package mroom.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.ui.adapter.ViewPagerAdapter;
import modulebase.ui.page.BaseDialog;

import lorrizo.ui.activity.address.AddrActivity;
import lorrizo.ui.express.ExpressAddrEvent;

import mroom.R;
import mroom.ui.activity.order.MRoomAllOrdersActivity;
import mroom.ui.page.transport.PendingPayOrdersView;
import mroom.ui.page.transport.StatusOrdersView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：快递订单
 */
public class TransportOrdersView extends modulebase.ui.page.BaseDialog implements View.OnClickListener {
    private MRoomAllOrdersActivity activity;
    private ViewPager pager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Header blocks for the three pages, in the same order as the pager pages.
     */
    private RelativeLayout pendingLayout, deliveringLayout, receivedLayout;
    private TextView pendingTv, deliveringTv, receivedTv;

    public TransportOrdersView(Context context) {
        super(context);
    }

    public void setActivity(MRoomAllOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.page_transport_order_page);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        pager = (ViewPager) findViewById(R.id.view_pager);
        // Pages and titles are built in matching order, so index i of one belongs with index i of
        // the other; the tab layout takes its titles from this adapter.
        pagerAdapter = new ViewPagerAdapter(buildPages(), buildTabTitles());
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        pendingLayout = (RelativeLayout) findViewById(R.id.rl_1);
        deliveringLayout = (RelativeLayout) findViewById(R.id.rl_2);
        receivedLayout = (RelativeLayout) findViewById(R.id.rl_3);
        // All three blocks and the address line share this class's onClick.
        pendingLayout.setOnClickListener(this);
        findViewById(R.id.rl_2).setOnClickListener(this);
        findViewById(R.id.rl_3).setOnClickListener(this);
        findViewById(R.id.tv_address).setOnClickListener(this);

        // Lets the address event update the address line while this page is alive.
        EventBus.getDefault().register(this);
        pendingTv = (TextView) findViewById(R.id.tv_1);
        deliveringTv = (TextView) findViewById(R.id.tv_2);
        receivedTv = (TextView) findViewById(R.id.tv_3);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The pending-payment page comes first, then StatusOrdersView with 1 and with 2; the show
     * methods rely on these sitting at indexes 0, 1 and 2.
     */
    private ArrayList<modulebase.ui.page.BaseDialog> buildPages() {
        ArrayList<modulebase.ui.page.BaseDialog> pages = new ArrayList<>();
        pages.add(new PendingPayOrdersView(context));
        pages.add(new StatusOrdersView(context, 1));
        pages.add(new StatusOrdersView(context, 2));
        return pages;
    }

    private ArrayList<String> buildTabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("待支付");
        titles.add("配送中");
        titles.add("已收到");
        return titles;
    }

    /**
     * Each show method moves the pager to its index and gives its own block the highlight text
     * colour and the gray background, and the other two the dark text and white background. All
     * three must change together if a page is added or reordered.
     */
    private void showPendingTab() {
        pager.setCurrentItem(0);
        pendingTv.setTextColor(Color.parseColor("#1CC5A2"));
        deliveringTv.setTextColor(Color.parseColor("#333333"));
        receivedTv.setTextColor(Color.parseColor("#333333"));
        pendingLayout.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
        deliveringLayout.setBackgroundResource(R.drawable.shape_radius_10_white);
        receivedLayout.setBackgroundResource(R.drawable.shape_radius_10_white);
    }

    /**
     * Same pattern as showPendingTab, with the second block highlighted at index 1.
     */
    private void showDeliveringTab() {
        pager.setCurrentItem(1);
        pendingTv.setTextColor(Color.parseColor("#333333"));
        deliveringTv.setTextColor(Color.parseColor("#1CC5A2"));
        receivedTv.setTextColor(Color.parseColor("#333333"));
        pendingLayout.setBackgroundResource(R.drawable.shape_radius_10_white);
        deliveringLayout.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
        receivedLayout.setBackgroundResource(R.drawable.shape_radius_10_white);
    }

    /**
     * Same pattern again, with the third block highlighted at index 2.
     */
    private void showReceivedTab() {
        pager.setCurrentItem(2);
        pendingTv.setTextColor(Color.parseColor("#333333"));
        deliveringTv.setTextColor(Color.parseColor("#333333"));
        receivedTv.setTextColor(Color.parseColor("#1CC5A2"));
        pendingLayout.setBackgroundResource(R.drawable.shape_radius_10_white);
        deliveringLayout.setBackgroundResource(R.drawable.shape_radius_10_white);
        receivedLayout.setBackgroundResource(R.drawable.shape_coner_5_gray_f6);
    }

    /** The address picked from the address entry is shown there. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddrEvent event) {
        ((TextView) findViewById(R.id.tv_address)).setText("收货地址：" + event.address.consigneeName + "  " + event.address.address);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are matched in turn; a click on any other view does nothing.
        int id = v.getId();
        if (id == R.id.tv_address) {
            IntentUtil.startActivity(AddrActivity.class);
        } else if (id == R.id.rl_1) {
            showPendingTab();
        } else if (id == R.id.rl_2) {
            showDeliveringTab();
        } else if (id == R.id.rl_3) {
            showReceivedTab();
        }
    }
}
