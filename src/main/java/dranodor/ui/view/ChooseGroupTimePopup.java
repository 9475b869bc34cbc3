/*
 * Popup for picking a visit date and then one of that date's time slots. setGroupTimes fills the
 * shared dateList and builds the date adapter once. Each date selection rebuilds the shared
 * timeList through updateTimeList. On confirm, onClick checks the chosen slot against the selected
 * date's own slot list and reports it under code 1111, or 1112 in edit mode. onCreate must run
 * before setGroupTimes, because it creates the RecyclerViews that the adapters attach to.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.view.popup.BasePopup;
import dranodor.R2;
import dranodor.net.res.nurse2.GroupTimeRes;
import dranodor.ui.adapter.GroupTimeAdapter;
import dranodor.ui.adapter.GroupTimeSlotAdapter;

/**
 * 约访选择时间
 */
public class ChooseGroupTimePopup extends BasePopup implements View.OnClickListener {

    private RecyclerView dateRecycler;
    private RecyclerView timeRecycler;

    private Context context;

    ArrayList<GroupTimeRes.GroupTimeDe> dateList = new ArrayList<>();
    ArrayList<GroupTimeRes.GroupTimeDe2> timeList = new ArrayList<>();

    private GroupTimeAdapter dateAdapter;
    private GroupTimeSlotAdapter timeAdapter;

    public boolean editMode = false;

    public ChooseGroupTimePopup(Activity activity) {
        super(activity);
        this.context = activity;
    }


    @Override
    protected void onCreate() {
        setPopupWindowView(R2.layout.popup_choose_group_time);
        findViewById(R2.id.bt_cancel).setOnClickListener(this);
        findViewById(R2.id.bt_confirm).setOnClickListener(this);

        dateRecycler = (RecyclerView) findViewById(R2.id.rc_date);
        timeRecycler = (RecyclerView) findViewById(R2.id.rc_time);
        dateRecycler.setLayoutManager(new LinearLayoutManager(context));
        timeRecycler.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Appends to dateList instead of replacing it, so a second call adds its dates after the
     * earlier ones. Only the first call builds the adapter and preselects today; later calls just
     * notify the adapter. Both paths then rebuild the slot list.
     */
    public void setGroupTimes(ArrayList<GroupTimeRes.GroupTimeDe> timeList, boolean editMode) {
        this.editMode = editMode;
        // A null argument leaves dateList as it was, but the slot list is still refreshed.
        if (timeList != null) dateList.addAll(timeList);

        if (dateAdapter == null) {
            dateAdapter = new GroupTimeAdapter(dateList, context.getResources(), context);
            dateAdapter.setOnSelectListener(new GroupTimeAdapter.OnDateSelectListener() {
                @Override
                public void onDateSelected(int position) {
                    dateAdapter.setSelectedPosition(position);
                    updateTimeList();
                }
            });
            dateRecycler.setAdapter(dateAdapter);

            //选中当前日期
            for (int i = 0; i < dateList.size(); i++) {
                GroupTimeRes.GroupTimeDe timeDe = dateList.get(i);
                // The match is an exact text comparison with DateUtil.now(), so a date field in
                // any other format never matches. When no date matches, this loop makes no
                // selection call and scrolls nowhere.
                String date = DateUtil.now().trim();
                if (TextUtils.equals(timeDe.date, date)) {
                    dateAdapter.setSelectedPosition(i);
                    dateRecycler.scrollToPosition(i);
                    break;
                }
            }
        } else {
            dateAdapter.notifyDataSetChanged();
        }

        updateTimeList();
    }

    private void updateTimeList() {
        int position = dateAdapter.getSelectedPosition();
        // When the selected date's timeList is null, the shared timeList keeps the previous date's
        // slots.
        ArrayList<GroupTimeRes.GroupTimeDe2> timeDeList = dateList.get(position).timeList;
        if (timeDeList != null) {
            timeList.clear();
            timeList.addAll(timeDeList);
        }

        if (timeAdapter == null) {
            timeAdapter = new GroupTimeSlotAdapter(timeList, context.getResources(), context);
            timeAdapter.setOnSelectListener(new GroupTimeSlotAdapter.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(int position) {
                    // Only slots whose flag is true can become selected; tapping any other slot
                    // changes nothing.
                    if (timeList.get(position).flag) timeAdapter.setSelectedPosition(position);
                }
            });
            timeRecycler.setAdapter(timeAdapter);
        } else {
            timeAdapter.notifyDataSetChanged();
        }
        // Clearing here means a slot chosen under one date is never carried over to another date.
        timeAdapter.clearSelection();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A negative or out-of-range slot index, or a date with no slot list, shows a toast and
        // returns without closing, so the user can choose again.
        if (id == R2.id.bt_confirm){
            //选中的数据
            GroupTimeRes.GroupTimeDe groupTimeDe = dateList.get(dateAdapter.getSelectedPosition());
            int timePosition = timeAdapter.getSelectedPosition();
            if (groupTimeDe.timeList == null || timePosition < 0 || timePosition >= groupTimeDe.timeList.size()) {
                ToastUtil2.showToast("请选择有效时间");
                return;
            }
            GroupTimeRes.GroupTimeDe2 groupTimeDe2 = groupTimeDe.timeList.get(timePosition);

            boolean flag = groupTimeDe2.flag;
            // The slot object is stamped with its date before it is passed back, so the receiver
            // gets both from one object.
            groupTimeDe2.showDate = groupTimeDe.date;

            // A slot whose flag is false shows a toast and still closes the popup without
            // reporting. A valid slot goes back with argument 0 under code 1112 in edit mode or
            // 1111 otherwise.
            if (flag) {
                if (editMode) {
                    onPopupBackListener.onPopupBack(1112, 0, groupTimeDe2);
                } else {
                    onPopupBackListener.onPopupBack(1111, 0, groupTimeDe2);
                }
            } else {
                ToastUtil2.showToast("请选择有效时间");
            }
            dismiss();
        } else {
            dismiss();
        }
    }

}
