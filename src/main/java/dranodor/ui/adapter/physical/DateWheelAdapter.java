/*
 * Shows the examination dates in a single-choice list built on TextChoiceAdapter, starting with
 * the first date chosen. The chosen date's background is white and the others are gray. A tap only
 * reports the position to the listener; the selection moves only through select, as reset does.
 */
package dranodor.ui.adapter.physical;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalTimeListRes;
import dranodor.ui.adapter.TextChoiceAdapter;

/**
 * The examination dates; the selected one is drawn white with green text, the others gray.
 */
public class DateWheelAdapter extends TextChoiceAdapter<PhysicalTimeListRes.PhysicalTime> {
    private OnDateSelectedListener listener;

    public DateWheelAdapter(ArrayList<PhysicalTimeListRes.PhysicalTime> dates, Resources resources, Context context) {
        // Passes 0 as the starting choice, the same index reset selects.
        super(dates, resources, 0, R.layout.item_group_time_list, R.id.tv_time);
    }

    @Override
    protected String getText(PhysicalTimeListRes.PhysicalTime date) {
        return date.getShowDate();
    }

    @Override
    protected void onBindText(TextView textView, boolean selected) {
        // Only the background is set here; white marks the chosen date and gray_f0 the rest.
        textView.setBackgroundColor(resources.getColor(selected ? R.color.white : R.color.gray_f0));
    }

    @Override
    protected void onItemTapped(int position) {
        // The tapped row is not selected here, so the highlight stays where it is until select is
        // called.
        if (listener != null) {
            listener.onDateSelected(position);
        }
    }

    /** Back to the first date. */
    public void reset() {
        select(0);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int position);
    }
}
