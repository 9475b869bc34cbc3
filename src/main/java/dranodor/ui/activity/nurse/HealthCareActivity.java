/*
 * Shows a paged list of health lectures. HealthcareListRequest fetches page pageNum for the
 * logged-in user, and each page is appended to details, which the adapter displays. Stopping the
 * scroll near the end asks for the next page until the server reports the last page. Tapping an
 * item copies its fields into a NewsDetailBean and opens MDocHosNewDetailsActivity.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R2;
import dranodor.net.nurse.healthcare.HealthcareListRequest;
import dranodor.net.req.healthcare.HealthcareListReq;
import dranodor.net.res.healthcare.HealthcareListRes;
import dranodor.net.res.home.DocNews;
import dranodor.ui.activity.hos.MDocHosNewDetailsActivity;
import dranodor.ui.adapter.nurse.HealthcareListAdapter;
import dranodor.ui.bean.NewsDetailBean;

public class HealthCareActivity extends BaseActivity {

    List<DocNews> docNews = new ArrayList<>();

    /**
     * Pages are appended here across requests; the adapter holds this same list.
     */
    ArrayList<HealthcareListRes.HealthcareListDetails> details = new ArrayList<>();
    private RecyclerView newsRecycler;
    private HealthcareListAdapter newsAdapter;
    /**
     * Taken from the latest successful reply; while true, reaching the end only shows a toast.
     */
    private boolean lastPage = false;
    /**
     * One-based number of the page to request next; it is raised before a request and lowered
     * again if that request fails.
     */
    private int pageNum = 1;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.pager_nurse_orders, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "养生讲堂");


        newsRecycler = findViewById(R2.id.rc_data);

        layoutManager = new LinearLayoutManager(this);
        newsRecycler.setLayoutManager(layoutManager);
        // In a newly created activity newsAdapter is still null, so the adapter and its click
        // handling are built here.
        if (null == newsAdapter) {
            newsAdapter = new HealthcareListAdapter(details, activity.getResources(), this);
            newsAdapter.setOnItemClickListener(new HealthcareListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    HealthcareListRes.HealthcareListDetails detail = details.get(position);

                    NewsDetailBean newsBean = new NewsDetailBean();

                    newsBean.title = detail.getTitle();
                    newsBean.summary = detail.getSummary();
                    // Fixed source label and type 1, with sharing enabled and the item's title
                    // reused as the share title.
                    newsBean.sourceName = "养生讲堂";
                    newsBean.publishDate = detail.getPdate();
                    newsBean.watches = detail.getWatches();
                    newsBean.type = 1;
                    newsBean.url = detail.getUrl();
                    newsBean.canShare = true;
                    newsBean.coverImgUrl = detail.getCoverImgUrl();
                    newsBean.shareTitle = detail.getTitle();
                    newsBean.sourceType = detail.getSourceType();

                    IntentUtil.startActivity(MDocHosNewDetailsActivity.class, newsBean);
                }

                @Override
                public void onMoreClick() {

                }
            });
        } else {
            newsAdapter.notifyDataSetChanged();
        }
        newsAdapter.setShowMore(false);

        newsRecycler.setAdapter(newsAdapter);

        newsRecycler.setVisibility(View.VISIBLE);

        requestList();

        newsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the last fully visible row at size - 2 or later.
                // With 10 rows, position 8 or 9 triggers it. With no rows, -1 is still at least
                // -2, so it also fires.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= details.size() - 2) {//当前滑动不能向下了
                    Log.e("mIsLastPage ", "" + lastPage);
                    if (lastPage) {
                        ToastUtil2.showToast("没有更多数据了");
                    } else {
                        loadNextPage();
                    }
                }
            }
        });

    }

    /**
     * Raises the page first; onError lowers it again so the next scroll retries the same page.
     */
    public void loadNextPage() {
        pageNum += 1;
        requestList();
    }


    private HealthcareListRequest listRequest;

    private void requestList() {
        if (listRequest == null) {
            listRequest = new HealthcareListRequest(this);
        }
        HealthcareListReq req = listRequest.getRequest();

        // With no logged-in user, nothing is sent and no loading view is shown.
        UserPat userPat = application.getUser();
        if (userPat == null) {
            return;
        }
        req.setLoginUserId(userPat.id);
        req.setPageNum(pageNum);

        // The callback is replaced on every request.
        listRequest.setCallback(new HealthcareListRequest.Callback() {

            @Override
            public void onSuccess(Object object) {
                loadingSucceed();
                dismissLoading();
                HealthcareListRes res = (HealthcareListRes) object;
                // A non-zero code leaves lastPage and the rows unchanged, even though loading is
                // marked as succeeded.
                if (res.getCode() == 0) {

                    HealthcareListRes.HealthcareListObj obj = res.getObj();

                    lastPage = obj.isLastPage();

                    ArrayList<HealthcareListRes.HealthcareListDetails> newList = obj.getDataList();

                    if (null != newList) {
                        details.addAll(newList);
                    }

                    newsAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onError(String reason) {
                loadingFailed();
                // Page 1 is never lowered, so a failed first load retries page 1.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                dismissLoading();
                ToastUtil2.showToast(reason);
            }
        });
        listRequest.request();
        showLoading();
    }

}
