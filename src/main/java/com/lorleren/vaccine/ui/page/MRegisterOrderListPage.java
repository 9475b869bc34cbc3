/*
 * Shows the signed-in user's vaccine orders as a paged list that can be filtered by status. Five
 * tab rows set a status code and reload from page 1, and scrolling near the end of the list
 * fetches the next page into the same list. Each request gets a sequence number, and any reply
 * that is not for the newest request is ignored. Tapping an order opens its details and records
 * its position. A later EventBus event carrying an order replaces that row.
 */
package com.lorleren.vaccine.ui.page;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.api.SubscriptionMessageList;
import com.lorleren.vaccine.net.req.GetVaccineOrdersReq;
import com.lorleren.vaccine.net.res.VaccineRegisterRes;
import com.lorleren.vaccine.ui.adapter.VaccineRegisterAdapter;
import com.lorleren.vaccine.ui.activity.RegisterDetailsActivity;
import com.lorleren.vaccine.ui.activity.VaccineOrderActivity;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.page.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MRegisterOrderListPage extends BaseDialog implements View.OnClickListener{

    /**
     * onInit passes this activity's resources to the adapter, so setOrderActivity must be called
     * before onInit runs.
     */
    public VaccineOrderActivity orderActivity;
    private LinearLayoutManager layoutManager;

    @BindView(AppResources.Id.tv_all)
    TextView tvAll;
    @BindView(AppResources.Id.rl_all)
    RelativeLayout rlAll;
    @BindView(AppResources.Id.tv_notice)
    TextView tvNotice;
    @BindView(AppResources.Id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(AppResources.Id.tv_reorder)
    TextView tvReorder;
    @BindView(AppResources.Id.rl_reorder)
    RelativeLayout rlReorder;
    @BindView(AppResources.Id.tv_finish)
    TextView tvFinish;
    @BindView(AppResources.Id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(AppResources.Id.tv_cancel)
    TextView tvCancel;
    @BindView(AppResources.Id.rl_cancer)
    RelativeLayout rlCancer;
    @BindView(AppResources.Id.rc_data)
    RecyclerView rcData;
    @BindView(AppResources.Id.rv_nurse_none)
    RelativeLayout rvNurseNone;


    private VaccineRegisterAdapter adapter;
    /**
     * Sent unchanged as the request's status; the all tab uses the empty string and each other tab
     * uses its own code.
     */
    private String status="";
    private boolean hasLoaded=false;
    public int pageNum=1;
    /**
     * Backing list shared with the adapter; it is only changed in place (clear, addAll, set), so
     * the adapter always sees the current contents.
     */
    ArrayList<VaccineRegisterRes.VaccineRegisterObj> vaccineOrders=new ArrayList<>();
    private boolean isLastPage=false;
    /**
     * Raised once per request and captured by that request's callbacks. For example, if page 2 is
     * pending as request 2 and a tab tap starts request 3, the reply to request 2 finds seq 2
     * against requestSeq 3 and is dropped.
     */
    private int requestSeq=0;
    /**
     * True from sending a request until the newest one replies; the scroll listener starts no new
     * page while it is set.
     */
    private boolean loadingPage=false;
    public MRegisterOrderListPage(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(AppResources.Layout.pager_register_orders);

        ButterKnife.bind(this, rootView);
        layoutManager=new LinearLayoutManager(context);
        rcData.setLayoutManager(layoutManager);
        // The adapter receives vaccineOrders itself, so later changes to the list show after a
        // notify call.
        adapter=new VaccineRegisterAdapter(vaccineOrders,orderActivity.getResources(), orderActivity);
        rcData.setAdapter(adapter);

        adapter.setItemClickListener(new VaccineRegisterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                IntentUtil.startActivity(RegisterDetailsActivity.class, vaccineOrders.get(position));
                // Saved for onBack, which writes the returned order back into this slot.
                selectedPosition = position;
            }

        });

        rcData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A page load starts only when scrolling stops near the end. With 20 orders, the
                // last fully visible index must be at least 18. It also needs no request in
                // flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() >= vaccineOrders
                        .size() - 2 && !loadingPage) {
                    if (!isLastPage) {//如果不是最后一页
                        adapter.setLoading(true);
                        // pageNum advances before the request is sent and is stepped back if
                        // the request fails.
                        pageNum++;
                        loadOrders();
                    } else {
                        // On the last page, stops the adapter's loading state instead of
                        // requesting more.
                        adapter.setLoading(false);
                    }
                }
            }
        });
        // Sends the first request with the all filter at page 1; EventBus registration follows and
        // is undone in onDestroy.
        resetFilter();
        EventBus.getDefault().register(this);
    }
    @Override
    public void onPause() {
    }

    /**
     * Builds a request from the current pageNum and status and sends it. Both callbacks hide the
     * loading dialog, ignore stale replies, and show either the list or the empty view depending
     * on what is held.
     */
    private void loadOrders() {
        SubscriptionMessageList messageList=new SubscriptionMessageList(this);
        GetVaccineOrdersReq req = messageList.getRequest();
        req.loginUserId= application.getUser().id;
        req.pageNum=""+pageNum;
        req.status=status;
        // Captured so the callbacks below can tell whether a newer request has replaced this one.
        final int seq=++requestSeq;
        loadingPage=true;
        messageList.setListener(new SubscriptionMessageList.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                // Runs before the stale check because showLoading is called for every request,
                // including ones whose replies are ignored.
                dismissLoading();
                if (seq!=requestSeq) {
                    return;
                }
                loadingPage=false;
                adapter.setLoading(false);
                VaccineRegisterRes res=(VaccineRegisterRes)result;
                // A null result changes nothing beyond clearing the loading flags above.
                if (res != null) {
                    if (res.succ) {
                        VaccineRegisterRes.VaccineRegisterObj2 obj= res.obj;
                        ArrayList<VaccineRegisterRes.VaccineRegisterObj>vaccineSubscriptionList=obj.vaccineSubscriptionList;
                        // Updated even when the page carries no list, so an empty last page still
                        // stops further scroll loads.
                        isLastPage = obj.lastPage;

                        // Page 1 replaces the held orders (new filter or first load); later pages
                        // are appended.
                        if (pageNum == 1) {
                            vaccineOrders.clear();
                        }
                        if (vaccineSubscriptionList!=null){
                            vaccineOrders.addAll(vaccineSubscriptionList);
                        }
                        adapter.notifyDataSetChanged();

                        // Shows the empty view only when no orders are held after the merge.
                        if (vaccineOrders.size() == 0) {
                            rvNurseNone.setVisibility(View.VISIBLE);
                            rcData.setVisibility(View.GONE);
                        } else {
                            rvNurseNone.setVisibility(View.GONE);
                            rcData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a refused request the orders already held stay on screen, and the
                        // empty view shows only if none are held.
                        if (vaccineOrders.size() == 0) {
                            rvNurseNone.setVisibility(View.VISIBLE);
                            rcData.setVisibility(View.GONE);
                        } else {
                            rvNurseNone.setVisibility(View.GONE);
                            rcData.setVisibility(View.VISIBLE);
                        }
                        // Undoes the increment made by the scroll listener so the same page is
                        // asked for again next time; page 1 is never stepped below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        ToastUtil2.showToast(res.msg);
                    }
                }
            }

            @Override
            public void onError(String s) {
                dismissLoading();
                if (seq!=requestSeq) {
                    return;
                }
                loadingPage=false;
                adapter.setLoading(false);
                // Same rollback as for a refused reply.
                if (pageNum > 1) {
                    pageNum--;
                }
                ToastUtil2.showToast(s);
                if (vaccineOrders.size() == 0) {
                    rvNurseNone.setVisibility(View.VISIBLE);
                    rcData.setVisibility(View.GONE);
                } else {
                    rvNurseNone.setVisibility(View.GONE);
                    rcData.setVisibility(View.VISIBLE);
                }
            }
        });
        showLoading();
        messageList.request();
    }

    @Override
    public void onPageShow() {
        onPause();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setOrderActivity(VaccineOrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    /**
     * Makes the all label bold and the others normal, clears the status filter and reloads from
     * page 1.
     */
    private void resetFilter(){
        tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvFinish.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvReorder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        status="";
        pageNum=1;
        loadOrders();
    }
    @OnClick({AppResources.Id.rl_all, AppResources.Id.rl_notice, AppResources.Id.rl_reorder, AppResources.Id.rl_finish, AppResources.Id.rl_cancer})
    public void onViewClicked(View view) {
        int viewId=view.getId();
        if (viewId== AppResources.Id.rl_all){
            resetFilter();
        }else if (viewId== AppResources.Id.rl_notice){
            tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvFinish.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvNotice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvReorder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            status="0";
            pageNum=1;
            loadOrders();
        }else if (viewId== AppResources.Id.rl_reorder){
            tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvFinish.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvReorder.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            status="2";
            pageNum=1;
            loadOrders();
        }else if (viewId== AppResources.Id.rl_finish){
            tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvFinish.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvReorder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            status="1";
            pageNum=1;
            loadOrders();
        }else if (viewId== AppResources.Id.rl_cancer){
            tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvCancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvFinish.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvNotice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvReorder.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            status="3";
            pageNum=1;
            loadOrders();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onInit so no events reach this page after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Stays -1 until an order is tapped.
     */
    public int selectedPosition = -1;
    /**
     * Delivered on the main thread. It overwrites the entry at selectedPosition and redraws only
     * that row. It relies on an order having been tapped and on the list not having been reloaded
     * since, so the index still points at the same order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VaccineRegisterRes.VaccineRegisterObj order){
        vaccineOrders.set(selectedPosition, order);
        adapter.notifyItemChanged(selectedPosition);
    }
}
