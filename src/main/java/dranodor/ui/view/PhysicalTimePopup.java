/*
 * Two lists let the user pick an examination date, then one of that date's time slots, and the
 * confirmed slot is reported with a combined date and time label. setDates supplies the dates and
 * builds the date adapter. updateTimes reloads the shared times list from the selected date
 * whenever the date changes. Both adapters are created once and then only notified, so they keep
 * pointing at the same dates and times lists for the popup's lifetime.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.view.popup.BasePopup;
import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalTimeListRes;
import dranodor.ui.adapter.physical.DateWheelAdapter;
import dranodor.ui.adapter.physical.TimeWheelAdapter;

//设置体检时间
public class PhysicalTimePopup extends BasePopup implements View.OnClickListener {
    private Context context;
    private RecyclerView dateList;
    private RecyclerView timeList;
    private DateWheelAdapter dateAdapter;
    private TimeWheelAdapter timeAdapter;

    ArrayList<PhysicalTimeListRes.PhysicalTime> dates = new ArrayList<>();
    ArrayList<PhysicalTimeListRes.PhysicalTimeDetails> times = new ArrayList<>();

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_physical_time);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        dateList = (RecyclerView) findViewById(R.id.rc_date);
        timeList = (RecyclerView) findViewById(R.id.rc_time);
        dateList.setLayoutManager(new LinearLayoutManager(context));
        timeList.setLayoutManager(new LinearLayoutManager(context));
    }

    public PhysicalTimePopup(Activity activity) {
        super(activity);
        this.context = activity;
    }

    public void setDates(ArrayList<PhysicalTimeListRes.PhysicalTime> dates) {
        if (dates != null) {
            // dates only grows: this appends and nothing clears it, so repeated calls add to the
            // earlier entries.
            this.dates.addAll(dates);
        }
        if (dateAdapter == null) {
            dateAdapter = new DateWheelAdapter(this.dates, context.getResources(), context);
            dateAdapter.setOnDateSelectedListener(new DateWheelAdapter.OnDateSelectedListener() {
                @Override
                public void onDateSelected(int position) {
                    dateAdapter.select(position);
                    updateTimes();
                }
            });
            dateList.setAdapter(dateAdapter);
        } else {
            dateAdapter.notifyDataSetChanged();
        }
        // Runs after both branches, so the time list follows the date adapter's current selection,
        // which must index an existing date.
        updateTimes();
    }

    private void updateTimes() {
        int selectedDate = dateAdapter.getSelectedIndex();
        ArrayList<PhysicalTimeListRes.PhysicalTimeDetails> tempTimes = dates.get(selectedDate).getTimeList();
        // A date without a time list keeps the previous times in place instead of emptying the
        // wheel.
        if (tempTimes != null) {
            times.clear();
            times.addAll(tempTimes);
        }
        if (timeAdapter == null) {
            timeAdapter = new TimeWheelAdapter(times, context.getResources(), context);
            timeAdapter.setOnTimeSelectedListener(new TimeWheelAdapter.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(int position) {
                    timeAdapter.select(position);
                }
            });
            timeList.setAdapter(timeAdapter);
        } else {
            timeAdapter.notifyDataSetChanged();
        }
        timeAdapter.refresh();
    }

    /**
     * Requires setDates to have run, since both adapters are created on that path.
     */
    public void refresh() {
        dateAdapter.reset();
        timeAdapter.refresh();
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.bt_confirm) {
            PhysicalTimeListRes.PhysicalTime date = dates.get(dateAdapter.getSelectedIndex());
            // Taken from times, the list shown in the time wheel, which keeps the previous
            // entries when the date's own list is null.
            PhysicalTimeListRes.PhysicalTimeDetails time = this.times.get(timeAdapter.getSelectedIndex());
            String showTime = time.getShowTime();
            // The label is written onto the slot object itself: the date's show date and the
            // slot's show time join with one space before being sent under code 1111.
            time.setShowTimeStr(date.getShowDate() + " " + showTime);
            onPopupBackListener.onPopupBack(1111, 0, time);
        }
    }

}
