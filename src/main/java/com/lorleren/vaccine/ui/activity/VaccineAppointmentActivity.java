/*
 * Shows the vaccine classifications passed in the intent. For the selected one it shows the
 * second-level entries in a two-column grid, plus a summary image and a detail-page link. The
 * selection is kept as a position string, selectedIndex, read from "arg0" and changed by taps in
 * the horizontal title list. loadDetails fetches the chosen classification and refills the shared
 * detailList that the grid adapter displays. Tapping a grid entry opens SearchInstitutionActivity
 * with the selected classification and the entry's id; tapping the detail icon opens the stored
 * URL in a popup.
 */
package com.lorleren.vaccine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorleren.vaccine.R;
import com.lorleren.vaccine.net.api.VaccineClassificationDetail2;
import com.lorleren.vaccine.net.res.VaccineListDeRes;
import com.lorleren.vaccine.net.res.VaccineListRes;
import com.lorleren.vaccine.ui.adapter.DetailAdapter;
import com.lorleren.vaccine.ui.adapter.VaccineClassificationAdapter;
import com.lorleren.vaccine.ui.popup.WebDetailPopup;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;
import modulebase.utils.image.ImageLoader;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

/**
 * 疫苗预约
 */
public class VaccineAppointmentActivity extends BaseActivity {


    private RecyclerView titleRecyclerView;

    private RecyclerView detailRecyclerView;

    private DetailAdapter detailAdapter;

    private ImageView detailImage;

    private ArrayList<VaccineListRes.VaccineList> vaccineLists;
    /**
     * A position in vaccineLists held as a string and parsed with Integer.parseInt wherever it is
     * used. When it is null or empty, loadDetails sends nothing.
     */
    private String selectedIndex;
    /**
     * Set from each successful detail reply; the detail icon does nothing while this is empty.
     */
    private String detailUrl;

    /**
     * Backing list of the grid adapter. It is cleared and refilled in place rather than replaced,
     * so the adapter always shows the current contents.
     */
    ArrayList<VaccineListRes.VaccineListDe> detailList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_appointment);
        setBarColor();
        setBarBack();
        setBarTvText(1, "疫苗预约");
        vaccineLists = (ArrayList<VaccineListRes.VaccineList>) getIntent().
                getSerializableExtra("bean");

        selectedIndex = getStringArg("arg0");
        findViewById(R.id.iv_show_detail).setOnClickListener(this);
        titleRecyclerView = findViewById(R.id.rv_title);
        detailRecyclerView = findViewById(R.id.rc_detail);
        detailImage = findViewById(R.id.iv_detail);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        detailRecyclerView.setLayoutManager(gridLayoutManager);

        detailAdapter = new DetailAdapter(detailList, getResources(), this);
        detailRecyclerView.setAdapter(detailAdapter);
        detailAdapter.setOnItemClickListener(new DetailAdapter.DetailClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // Passes the currently selected classification and the tapped entry's id as a
                // string.
                IntentUtil.startActivity(SearchInstitutionActivity.class,
                        vaccineLists.get(Integer.parseInt(selectedIndex)), "" + detailList.get(position).id);
            }
        });

        // Runs before the title list is built, since the request needs only vaccineLists and
        // selectedIndex.
        loadDetails();
        if (vaccineLists != null) {
            // With a single classification the title list is hidden, so the selection from the
            // intent is the only one there can be.
            if (vaccineLists.size() == 1) {  //只有一个时隐藏列表
                titleRecyclerView.setVisibility(View.GONE);
            } else {
                titleRecyclerView.setVisibility(View.VISIBLE);
                VaccineClassificationAdapter adapter = new VaccineClassificationAdapter(vaccineLists, getResources(), this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                titleRecyclerView.setLayoutManager(layoutManager);
                adapter.setItemClickListener(new VaccineClassificationAdapter.OnClassificationClickListener() {
                    @Override
                    public void onClassificationClick(int position, Object item) {
                        // Highlights the tapped title, records its position and reloads the grid
                        // for it. For example, tapping the third title sets selectedIndex to "2".
                        adapter.setSelectedIndex(position);
                        selectedIndex = "" + position;

                        loadDetails();
                    }
                });
                titleRecyclerView.setAdapter(adapter);
                // Highlights the selection that came in the intent, so it matches the grid loaded
                // above.
                if (!TextUtils.isEmpty(selectedIndex)) {
                    adapter.setSelectedIndex(Integer.parseInt(selectedIndex));
                }
            }

        }
    }

    /**
     * 获取俩级疫苗的信息
     */
    private void loadDetails() {
        VaccineClassificationDetail2 classificationDetail = new VaccineClassificationDetail2(this);
        // When there are no classifications or no selection, nothing is sent and no loading dialog
        // appears.
        if (vaccineLists != null && !TextUtils.isEmpty(selectedIndex)) {
            classificationDetail.getRequest().classificationId = vaccineLists.get(Integer.parseInt(selectedIndex)).id;
            classificationDetail.setListener(new VaccineClassificationDetail2.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoading();
                    VaccineListDeRes res = (VaccineListDeRes) result;
                    if (res.code == 0) {
                        VaccineListRes.VaccineList obj = res.obj;
                        // The URL is stored even when empty, which switches off the detail icon
                        // for this classification.
                        detailUrl = obj.detailDescriptionUrl;
                        // The image is replaced only when a summary URL is given; otherwise the
                        // previous image stays.
                        if (!TextUtils.isEmpty(obj.simpleDescriptionUrl)) {
                            ImageLoader.loadImage(VaccineAppointmentActivity.this, obj.simpleDescriptionUrl,
                                    R.drawable.ic_launcher, detailImage);
                        }
                        ArrayList<VaccineListRes.VaccineListDe> vaccineList = obj.classificationTwoList;
                        // A null or empty second-level list leaves the grid empty.
                        if (vaccineList != null && vaccineList.size() > 0) {
                            detailList.clear();
                            detailList.addAll(vaccineList);
                        } else {
                            detailList.clear();
                        }
                        detailAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onError(String error_message) {
                    dismissLoading();
                    ToastUtil2.showToast(error_message);
                }
            });
            classificationDetail.request();
            showLoading();
        }
    }

    @Override
    protected void onViewClick(int vId) {
        if (vId == R.id.iv_show_detail) {
            // The popup opens only after a successful reply has supplied a detail URL.
            if (!TextUtils.isEmpty(detailUrl)) {
                WebDetailPopup popup = new WebDetailPopup(this);
                popup.setOnPopupBackListener(this);
                popup.loadContent(detailUrl);
                popup.showLocation(Gravity.BOTTOM);
            }
        } else {
            super.onViewClick(vId);
        }

    }
}
