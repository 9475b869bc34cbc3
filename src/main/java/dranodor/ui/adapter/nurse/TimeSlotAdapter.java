/*
 * Shows the time slots of one day in a single-choice list built on TextChoiceAdapter, starting
 * with none chosen. A tap only moves the selection, and the screen reads the chosen slot through
 * getSelectPosition.
 */
package dranodor.ui.adapter.nurse;

import android.app.Activity;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.AcceptServiceTimeRes;
import dranodor.ui.adapter.TextChoiceAdapter;

/**
 * The time slots of one day; a tap marks one chosen.
 */
public class TimeSlotAdapter extends TextChoiceAdapter<AcceptServiceTimeRes.TimeResObj.TimeDate.TimeDetals> {

    public TimeSlotAdapter(ArrayList<AcceptServiceTimeRes.TimeResObj.TimeDate.TimeDetals> times, Resources resources, Activity activity, RecyclerView list) {
        // Passes -1 as the starting choice, the same value resetSelection passes to select.
        super(times, resources, -1, R.layout.item_nurse_time_slot, R.id.tv_time);
    }

    @Override
    protected String getText(AcceptServiceTimeRes.TimeResObj.TimeDate.TimeDetals time) {
        return time.getShowTime();
    }

    @Override
    protected void onItemTapped(int position) {
        select(position);
    }

    /** The chosen slot, -1 for none. */
    public int getSelectPosition() {
        return getSelectedIndex();
    }

    /**
     * Selecting -1 leaves no slot chosen, which getSelectPosition then reports as -1.
     */
    public void resetSelection() {
        select(-1);
    }
}
