/*
 * Shows the times of the chosen examination date in a single-choice list built on
 * TextChoiceAdapter, starting with the first time chosen. A tap only reports the position to the
 * listener, and refresh puts the selection back on the first time.
 */
package dranodor.ui.adapter.physical;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalTimeListRes;
import dranodor.ui.adapter.TextChoiceAdapter;

/**
 * The times of the selected examination date; the selected one has green text.
 */
public class TimeWheelAdapter extends TextChoiceAdapter<PhysicalTimeListRes.PhysicalTimeDetails> {
    private OnTimeSelectedListener listener;

    public TimeWheelAdapter(ArrayList<PhysicalTimeListRes.PhysicalTimeDetails> times, Resources resources, Context context) {
        // Passes 0 as the starting choice, the same index refresh selects.
        super(times, resources, 0, R.layout.item_group_time_list2, R.id.tv_time);
    }

    @Override
    protected String getText(PhysicalTimeListRes.PhysicalTimeDetails time) {
        return time.getShowTime();
    }

    @Override
    protected void onItemTapped(int position) {
        if (listener != null) {
            listener.onTimeSelected(position);
        }
    }

    /** Shows the times anew, the first one selected. */
    public void refresh() {
        select(0);
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int position);
    }
}
