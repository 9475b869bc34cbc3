/*
 * Screen that loads vaccine classifications through VaccineParentChildClassification and shows
 * them in a four-column VaccineGridAdapter grid, or an empty view when none come back. Tapping a
 * tile opens VaccineAppointmentActivity with the whole list and the tapped index as a string. When
 * the response holds exactly one classification, that screen opens at once with index "0".
 */
package com.lorleren.vaccine.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.api.VaccineParentChildClassification;
import com.lorleren.vaccine.net.res.VaccineListRes;
import com.lorleren.vaccine.ui.adapter.VaccineGridAdapter;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.base.BaseActivity;

/**
 * 疫苗服务选择服务类型
 */
public class MainActivityVaccine extends BaseActivity {
    private RecyclerView recyclerView;
    private View emptyView;
    private VaccineGridAdapter adapter;
    /**
     * Shared by reference with the adapter. The success callback clears and refills this same
     * list, so notifyDataSetChanged shows the new items.
     */
    ArrayList<VaccineListRes.VaccineList> classifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_main_vaccine);
        initStatusBar();
        setBarColor();
        setBarTvText(1, "选择疫苗");
        findViewById(AppResources.Id.iv_back).setOnClickListener(this);
        findViewById(AppResources.Id.mdoc_home_search_ll).setOnClickListener(this);
        recyclerView = findViewById(AppResources.Id.rc_data);
        emptyView = findViewById(AppResources.Id.tv_none);
        // Four spans in a vertical list, so tiles fill rows of four; for example, 9
        // classifications take three rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VaccineGridAdapter(classifications, getResources(), this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new VaccineGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                // The index goes across as text; for example, the third tile sends "2".
                IntentUtil.startActivity(VaccineAppointmentActivity.class, classifications, position + "");
            }
        });
        VaccineParentChildClassification parentChildClassification = new VaccineParentChildClassification(this);
        parentChildClassification.setListener(new VaccineParentChildClassification.ResultListener() {
            @Override
            public void onSuccess(Object t) {
                dismissLoading();
                VaccineListRes res = (VaccineListRes) t;
                // This response reports success with succ rather than a code. When succ is false
                // it only shows a toast and leaves the grid and empty view as they were.
                if (res.succ) {
                    ArrayList<VaccineListRes.VaccineList> vaccineList = res.list;
                    if (vaccineList != null && vaccineList.size() > 0) {
                        classifications.clear();
                        classifications.addAll(vaccineList);
                        // With one classification it goes straight to that classification. The
                        // grid is still filled and stays behind the new screen, because this
                        // activity is not finished.
                        if (vaccineList.size() == 1) {
                            IntentUtil.startActivity(VaccineAppointmentActivity.class, classifications, "0");
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else
                    ToastUtil2.showToast(res.msg);
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
                // A request error also shows the empty view, like an empty result does.
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        parentChildClassification.request();
        showLoading();
    }

    @Override
    protected void onViewClick(int viewId) {
        if (viewId == AppResources.Id.iv_back) {
            finish();
        } else if (viewId == AppResources.Id.mdoc_home_search_ll) {
            // the search entry has no action
        } else {
            super.onViewClick(viewId);
        }
    }
}
