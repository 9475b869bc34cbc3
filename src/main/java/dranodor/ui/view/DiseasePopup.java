/*
 * Lists diseases in a vertical RecyclerView, reports the one the user taps, then closes.
 * setDiseases builds the adapter and its selection listener, and onShow passes the last reported
 * position back to the adapter when the popup is shown again.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.view.popup.BasePopup;
import dranodor.R;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.ui.adapter.nurse.DiseaseAdapter;

//选择疾病
public class DiseasePopup extends BasePopup implements View.OnClickListener {
    private RecyclerView list;
    private ArrayList<DiseaseRes.DiseaseDetail> diseases = new ArrayList<>();
    private DiseaseAdapter adapter;
    /**
     * Stays -1 until the first disease is reported.
     */
    private int selectedPos = -1;

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_nurse_choose_disease);
        findViewById(R.id.im_cancel).setOnClickListener(this);
        list = (RecyclerView) findViewById(R.id.rc_disease);
        list.setLayoutManager(new LinearLayoutManager(activity));
    }

    public DiseasePopup(Activity activity) {
        super(activity);
    }

    public void setDiseases(ArrayList<DiseaseRes.DiseaseDetail> diseases) {
        // The popup holds the caller's list itself, not a copy, and each call builds a fresh
        // adapter over it.
        this.diseases = diseases;
        adapter = new DiseaseAdapter(this.diseases, activity.getResources(), activity, list);
        list.setAdapter(adapter);
        adapter.setOnDiseaseSelectedListener(new DiseaseAdapter.OnDiseaseSelectedListener() {
            @Override
            public void onDiseaseSelected(int position) {
                selectedPos = position;
                // Reports code 1242 with the chosen entry before dismissing.
                onPopupBackListener.onPopupBack(1242, 1, DiseasePopup.this.diseases.get(position));
                dismiss();
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onShow() {
        // The adapter exists only after setDiseases, so that call must come before the popup is
        // shown.
        adapter.select(selectedPos);
        super.onShow();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.im_cancel) {
            dismiss();
        }
    }
}
