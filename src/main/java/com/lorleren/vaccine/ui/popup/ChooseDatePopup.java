/*
 * Shows a one-month calendar grid for booking and loads the bookable days for one detail id
 * through an AppointmentTimeList request. onCreate builds a seven-column grid and takes year,
 * month and minMonth from the current date. setDetailId then starts the first load. The previous
 * and next buttons move month between minMonth and 12 and reload. Each load replaces dates, clears
 * selectedDate and installs a new adapter whose selection callback records the tapped day. Confirm
 * sends that day string to the listener under code 1244.
 */
package com.lorleren.vaccine.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.api.AppointmentTimeList;
import com.lorleren.vaccine.net.req.VaccineListReq;
import com.lorleren.vaccine.net.res.VaccineTimeListRes;
import com.lorleren.vaccine.ui.adapter.VaccineDateAdapter;
import com.retrofits.net.common.RequestContext;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.view.popup.BasePopup;

public class ChooseDatePopup extends BasePopup implements View.OnClickListener, RequestContext {

    private TextView monthText;
    private RecyclerView dateList;
    /**
     * year never changes after onCreate; month moves only within minMonth..12, and minMonth is the
     * month at creation.
     */
    private int year, month, minMonth;
    private VaccineDateAdapter adapter;
    /**
     * Day string of the last tapped cell; it is reset to null on every reload, so each month needs
     * a fresh pick before confirm.
     */
    private String selectedDate;
    ArrayList<VaccineTimeListRes.VaccineTimeListObjDe> dates = new ArrayList<>();
    /**
     * Sent as detailId with every month request.
     */
    String detailId = "";


    public ChooseDatePopup(Activity activity, String detailId) {
        super(activity);
        this.detailId = detailId;
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(AppResources.Layout.pop_choose_date);
        findViewById(AppResources.Id.tv_cancel).setOnClickListener(this);
        findViewById(AppResources.Id.tv_confirm).setOnClickListener(this);
        findViewById(AppResources.Id.tv_last).setOnClickListener(this);
        findViewById(AppResources.Id.tv_next).setOnClickListener(this);
        findViewById(AppResources.Id.rl_nest).setOnClickListener(this);
        findViewById(AppResources.Id.rl_last).setOnClickListener(this);
        monthText = (TextView) findViewById(AppResources.Id.tv_month);
        dateList = (RecyclerView) findViewById(AppResources.Id.rc_date);
        dates = new ArrayList<>();
        // Seven columns, one per weekday, so the leading blank cells added in loadDates line the
        // days up under their weekday.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(7,
                StaggeredGridLayoutManager.VERTICAL);
        dateList.setLayoutManager(gridLayoutManager);
        // Assumes now starts with "yyyy-MM", so chars 0-4 are the year and 5-7 the
        // month.
        minMonth = Integer.parseInt(DateUtil.now().substring(5, 7));
        year = Integer.parseInt(DateUtil.now().substring(0, 4));
        month = Integer.parseInt(DateUtil.now().substring(5, 7));

    }

    /**
     * Replacing the id always fires a new request for whatever month is current.
     */
    public void setDetailId(String detailId) {
        this.detailId = detailId;
        loadDates();
    }

    private void loadDates() {
        AppointmentTimeList appointmentTimeList = new AppointmentTimeList(this);
        VaccineListReq vaccineTimeListReq = appointmentTimeList.getRequest();
        // Pads the month to two digits: month 3 gives the year followed by "-03", and month 11
        // gives the year followed by "-11".
        if (month >= 10) {
            vaccineTimeListReq.month = year + "-" + month;
        } else vaccineTimeListReq.month = year + "-0" + month;
        vaccineTimeListReq.detailId = detailId;
        appointmentTimeList.setListener(new AppointmentTimeList.AppointmentTimeListListener() {
            @Override
            public void onSuccess(Object o) {
                VaccineTimeListRes vaccineTimeListRes = (VaccineTimeListRes) o;
                // When succ is false the server msg is toasted. A null obj or null day list leaves
                // the grid and selection as they were.
                if (vaccineTimeListRes.succ) {
                    VaccineTimeListRes.VaccineTimeListObj timeListObj = vaccineTimeListRes.obj;
                    if (timeListObj != null) {
                        monthText.setText(timeListObj.monthTitle);
                        LogUtil.log("vaccineTimeListObj " + new Gson().toJson(timeListObj));
                        ArrayList<VaccineTimeListRes.VaccineTimeListObjDe> dateList = timeListObj.appointmentTimeDayList;
                        if (dateList != null) {
                            dates.clear();
                            dates.addAll(dateList);
                            VaccineTimeListRes.VaccineTimeListObjDe timeListObjDe = dateList.isEmpty() ? null : dateList.get(0);
                            // 在月初前补空白格，使日期与星期列对齐
                            if (null != timeListObjDe && timeListObjDe.weekValue != 7) {
                                // weekValue of the first day is the number of blanks, each
                                // inserted at index 0. For example, weekValue 3 prepends three
                                // empty cells, and the first day lands in column 3. A value of 7
                                // skips padding, so that day sits in column 0.
                                for (int i = 0; i < timeListObjDe.weekValue; i++) {
                                    VaccineTimeListRes.VaccineTimeListObjDe timeListDeEmpty = new VaccineTimeListRes.VaccineTimeListObjDe();
                                    timeListDeEmpty.day = "";
                                    timeListDeEmpty.isCloudAppointment = "0";
                                    timeListDeEmpty.isAppointmentFull = "0";
                                    dates.add(0, timeListDeEmpty);
                                }
                            }
                            // Positions now refer to the new padded list, so an old pick must not
                            // carry over.
                            selectedDate = null;
                            adapter = new VaccineDateAdapter(dates, activity.getResources(), activity);
                            adapter.setOnDateSelectListener(new VaccineDateAdapter.OnDateSelectListener() {
                                @Override
                                public void onDateSelected(int position) {
                                    // position indexes the padded list. Tapping a blank cell
                                    // stores "", which confirm rejects as empty.
                                    selectedDate = dates.get(position).day;
                                }
                            });
                            // The qualified name is needed because the local dateList above
                            // shadows the RecyclerView field.
                            ChooseDatePopup.this.dateList.setAdapter(adapter);
                            LogUtil.log("appointmentTimeDayList " + new Gson().toJson(dateList));
                        }
                    }
                } else ToastUtil2.showToast(vaccineTimeListRes.msg);

            }

            @Override
            public void onError(String e) {
                ToastUtil2.showToast(e);
            }
        });
        // Results arrive only through the listener set above; onResponse below does nothing.
        appointmentTimeList.request();
    }

    @Override
    public void onResponse(int requestType, Object successData, String error, String label) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.Id.tv_last || id == AppResources.Id.rl_last) {
            int lastMonth = month - 1;
            // Going back stops at minMonth. If the popup opened in month 5, pressing previous
            // while on 5 does nothing.
            if (lastMonth >= minMonth) {
                month = lastMonth;
                loadDates();
            }

        } else if (id == AppResources.Id.tv_next || id == AppResources.Id.rl_nest) {
            int lastMonth = month + 1;
            // Going forward stops at 12 and year is never advanced, so December of the starting
            // year is the last reachable month.
            if (lastMonth <= 12) {
                month = lastMonth;
                loadDates();
            }

        } else if (id == AppResources.Id.tv_cancel) {
            dismiss();

        } else if (id == AppResources.Id.tv_confirm) {
            // A null selection, or "" from a blank cell, shows a toast and leaves the popup open.
            if (TextUtils.isEmpty(selectedDate)) {
                ToastUtil2.showToast("\u8bf7\u9009\u62e9\u65e5\u671f");
                return;
            }
            onPopupBackListener.onPopupBack(1244, 0, selectedDate);
            dismiss();
        }
    }
}
