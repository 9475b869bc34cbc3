/*
 * Loads the user's orders page by page and hands the growing list to a single
 * DrugOrderListFragment shown in a ViewPager. pageNo and isLastPage are public fields that
 * requestOrders reads and writes. Each answer replaces or extends the orders list depending on
 * pageNo. An OrderRefreshEvent resets pageNo to 1 and reloads; the activity registers for events
 * in onCreate and unregisters in onDestroy.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugOrderListManager;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
import com.example.mdrugs.ui.event.OrderRefreshEvent;
import com.example.mdrugs.ui.shop.DrugOrderListFragment;

import java.util.ArrayList;

import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.page.BaseDialog;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The login user's drug orders, newest first, loaded a page at a time into DrugOrderListFragment;
 * reloaded from the first page when an order changes (OrderRefreshEvent).
 */
public class DrugOrderListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;
    public int pageNo = 1;
    public boolean isLastPage;
    /**
     * Orders of every page loaded so far; the same list object goes to the fragment on each
     * answer.
     */
    private final ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> orders = new ArrayList<>();
    private DrugOrderListFragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_order_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, getString(R.string.drugs_order_list_title));
        page = new DrugOrderListFragment(this);
        ArrayList<BaseDialog> pages = new ArrayList<>();
        pages.add(page);
        ((ViewPager) findViewById(R.id.view_pager)).setAdapter(new MainPagerAdapter(pages));
        EventBus.getDefault().register(this);
        requestOrders();
    }

    /** Loads page pageNo; the first page replaces the list, later pages add to it. */
    public void requestOrders() {
        DrugOrderListManager manager = new DrugOrderListManager(this);
        DrugDetailsReq req = manager.getRequest();
        req.setLoginUserId(application.getUser().id);
        req.pageNo = String.valueOf(pageNo);
        req.pageSize = String.valueOf(PAGE_SIZE);
        manager.setOnResultListener(new AnswerListener(this) {
            @Override
            protected void onAnswer(Object res) {
                DrugSubmitOrderRes answer = (DrugSubmitOrderRes) res;
                if (answer.getCode() != 0) {
                    ToastUtil2.showToast(answer.getMsg());
                    // Both a bad code and onFailure call loadMoreFailed; orders keeps what it
                    // already held.
                    page.loadMoreFailed();
                    return;
                }
                ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> list = answer.getList() == null
                        ? new ArrayList<>() : answer.getList();
                // On page 1 the list is cleared first, so a reload after OrderRefreshEvent shows
                // fresh data without duplicates; a later page, such as page 2, appends.
                if (pageNo == 1) {
                    orders.clear();
                }
                orders.addAll(list);
                // Fewer than PAGE_SIZE orders marks the end. A full page of 10 leaves isLastPage
                // false, while 7 sets it true, and so does an empty or null list.
                isLastPage = list.size() < PAGE_SIZE;
                page.showOrders(orders, DrugOrderListActivity.this);
            }

            @Override
            public void onFailure(String msg) {
                // super still dismisses the loading and shows msg before the fragment is told.
                super.onFailure(msg);
                page.loadMoreFailed();
            }
        });
        showLoading();
        manager.request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChanged(OrderRefreshEvent event) {
        pageNo = 1;
        requestOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
