/*
 * Popup for picking a package to merge into, or for choosing not to merge. setPackages must run
 * before the popup is shown. It builds the adapter, whose click listener saves the chosen index,
 * reports that package with code 1242 and result 1, then closes the popup. onShow then marks the
 * saved index as selected.
 */
package mroom.ui.popup.option;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.view.popup.BasePopup;
import mroom.R;
import mroom.net.res.drug_person.GetPackageListRes;
import mroom.ui.adapter.drug.PackageAdapter;

/**
 * Desc 选择要合并的包
 */
public class PackagePopup extends BasePopup implements View.OnClickListener {

    private RecyclerView recycler;
    private PackageAdapter adapter;

    private ArrayList<GetPackageListRes.PackageObj> packages = new ArrayList<>();
    /**
     * -1 means no row has been tapped yet, and that value is passed to the adapter on show.
     */
    private int selectedIndex = -1;

    public PackagePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_merge_package);
        recycler = (RecyclerView) findViewById(R.id.rc_package);
        findViewById(R.id.tv_unmerge).setOnClickListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Each call replaces the list and builds a new adapter, so the listener always reads from the
     * list passed last.
     */
    public void setPackages(ArrayList<GetPackageListRes.PackageObj> packages) {
        this.packages = packages;
        adapter = new PackageAdapter(this.packages, activity.getResources(), activity, recycler);
        recycler.setAdapter(adapter);
        adapter.setPackageListener(new PackageAdapter.PackageListener() {
            @Override
            public void onPackageClick(int position) {
                selectedIndex = position;
                onPopupBackListener.onPopupBack(1242, 1, PackagePopup.this.packages.get(position));
                PackagePopup.this.dismiss();
            }
        });
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onShow() {
        // The adapter exists only after setPackages has run, and this marks the last tapped row
        // again before showing.
        adapter.setSelectIndex(selectedIndex);
        super.onShow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_unmerge) {
            // Not merging reports result 2 with an empty string and returns without dismissing the
            // popup.
            onPopupBackListener.onPopupBack(1242, 2, "");
            return;
        }
        dismiss();
    }
}
