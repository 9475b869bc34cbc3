/*
 * Department filter popup with two lists: department groups and the departments of the chosen
 * group. The first show fetches the groups over the network. On success the callback puts an "all
 * departments" group first, fills both adapters and hides the loading overlay. On failure the
 * overlay stays in its failed state, and its reset listener fetches again. Taps go out through
 * onPopupBackListener with 1 as the first argument; the second is 0 for the all-departments choice
 * and 1 for a single department.
 */
package mroom.ui.popup.option;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.library.baseui.view.loading.LoadingLayout;
import com.retrofits.net.listener.OnResultBackListener;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.view.popup.BasePopup;
import modulebase.utils.screen.ScaleHelper;
import mroom.R;
import mroom.net.manager.registered.DeptRequest;
import mroom.net.res.registered.DeptRes;
import mroom.net.res.registered.DeptsMinorRes;
import mroom.ui.adapter.registered.DeptGroupAdapter;
import mroom.ui.adapter.registered.DeptItemAdapter;

/**
 * Desc 科室筛选
 */
public class DeptPopup extends BasePopup implements AdapterView.OnItemClickListener {

    private DeptGroupAdapter groupAdapter;
    private DeptItemAdapter itemAdapter;

    private ListView groupList;
    private ListView itemList;

    private LoadingLayout loading;
    private DeptRequest request;

    /**
     * Stays true until a fetch succeeds, so every show retries until then, and later shows keep
     * the loaded lists.
     */
    private boolean firstLoad = true;

    private final DeptCallback callback = new DeptCallback();

    public DeptPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_option_dept);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.dept_rl);
        groupList = (ListView) findViewById(R.id.group_lv);
        itemList = (ListView) findViewById(R.id.items_lv);

        itemAdapter = new DeptItemAdapter(activity);
        groupAdapter = new DeptGroupAdapter(activity);
        groupList.setAdapter(groupAdapter);
        itemList.setAdapter(itemAdapter);

        groupList.setOnItemClickListener(this);
        itemList.setOnItemClickListener(this);


        int[] loadingImgs = {
                R.drawable.loading_fixation, R.drawable.loading_tailor, R.drawable.loading_failure
        };

        LoadingLayout loading = new LoadingLayout(activity);
        loading.init(activity, loadingImgs[0], loadingImgs[1], loadingImgs[2]);
        this.loading = loading;

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loading.setLayoutParams(layoutParams);
        loading.setOnResetLoagding(v -> {
            loadDepts();
        });
        // Added last inside dept_rl at full size and started at once, so it covers both lists
        // until hideLoading hides it.
        rl.addView(loading);

        loading.startLoading();
    }

    @Override
    protected void setLayoutParams() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight((int) ScaleHelper.getInstance().scale(400));

    }

    @Override
    protected void onShow() {
        super.onShow();
        if(!firstLoad) {
            return;
        }

        loadDepts();
    }

    private void loadDepts() {
        // One request is created lazily and reused for every retry, and all of them report to the
        // same callback.
        if (request == null) {
            request = new DeptRequest(callback);
        }

        // The code is fixed, so every fetch asks for the same set of departments.
        request.setCode("01001");
        request.request();
    }


    protected void hideLoading() {
        if (loading == null) {
            return;
        }

        loading.setLoadingSucceed();
        loading.setVisibility(View.GONE);
    }

    protected void showLoading() {
        if (loading == null) {
            return;
        }

        // Puts the overlay in its failed state and leaves it visible; DeptCallback calls this for
        // any result other than success.
        loading.setLoadingFailed();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the view id tells which list was tapped.
        int resId = parent.getId();
        if (resId == R.id.group_lv) {
            DeptRes deptRes = groupAdapter.getItem(position);
            groupAdapter.setSelectIndex(position);
            itemAdapter.setData(deptRes.getItem());
            // Only the all-departments group reports on a group tap, passing its name. Other
            // groups only load their departments into the second list and wait for a department
            // tap.
            if ("-1".equals(deptRes.deptCode)) {
                onPopupBackListener.onPopupBack(1, 0, deptRes.deptName);
            }
        } else if (resId == R.id.items_lv) {
            itemAdapter.setSelectIndex(position);
            DeptsMinorRes res = itemAdapter.getItem(position);
            // Example: tapping row 2 of the department list selects it and reports (1, 1, that
            // DeptsMinorRes).
            onPopupBackListener.onPopupBack(1, 1, res);
        }
    }

    class DeptCallback implements OnResultBackListener {

        @Override
        public void onBack(int flag, Object res, String code, String message) {
            // 303 表示请求成功
            if (flag != 303) {
                showLoading();
                return;
            }

            firstLoad = false;
            List<DeptRes> depts = (List<DeptRes>) res;
            // A null result becomes an empty list so the all-departments entry can still be added.
            if (depts == null) {
                depts = new ArrayList<>();
            }
            DeptRes all = new DeptRes();
            all.deptName = "全部科室";
            all.deptCode = "-1";
            // The extra entry goes in at index 0 with code "-1", the value onItemClick checks;
            // three fetched groups give the adapter four rows, the first being this one.
            depts.add(0, all);
            groupAdapter.setData(depts);
            if (depts.size() > 0) {
                // The department list starts with the items of index 0, which is the
                // all-departments entry.
                itemAdapter.setData(depts.get(0).getItem());
            }

            hideLoading();
        }
    }


}
