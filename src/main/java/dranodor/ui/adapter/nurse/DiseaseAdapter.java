/*
 * Shows each disease's name in a single-choice list built on TextChoiceAdapter, which starts with
 * nothing chosen. A tap first marks the row chosen through select and then hands its position to
 * the listener, if one is set.
 */
package dranodor.ui.adapter.nurse;

import android.app.Activity;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.ui.adapter.TextChoiceAdapter;

/**
 * The diseases to choose from; a tap marks one chosen (green) and reports it.
 */
public class DiseaseAdapter extends TextChoiceAdapter<DiseaseRes.DiseaseDetail> {
    /**
     * Stays null until setOnDiseaseSelectedListener is called, so until then a tap only moves the
     * selection.
     */
    private OnDiseaseSelectedListener listener;

    public DiseaseAdapter(ArrayList<DiseaseRes.DiseaseDetail> diseases, Resources resources, Activity activity, RecyclerView list) {
        super(diseases, resources, -1, R.layout.item_nurse_disease, R.id.tv_name);
    }

    @Override
    protected String getText(DiseaseRes.DiseaseDetail disease) {
        return disease.getName();
    }

    @Override
    protected void onItemTapped(int position) {
        // The selection moves before the listener runs, so a listener that reads the adapter's
        // chosen row sees the tapped one.
        select(position);
        if (listener != null) {
            listener.onDiseaseSelected(position);
        }
    }

    public void setOnDiseaseSelectedListener(OnDiseaseSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDiseaseSelectedListener {
        void onDiseaseSelected(int position);
    }
}
