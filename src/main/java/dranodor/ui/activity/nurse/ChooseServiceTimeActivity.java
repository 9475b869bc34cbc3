/*
 * Lets the user pick a service start slot. AcceptTimeTask returns a list of dates, each with its
 * own time slots. Seven radio buttons label the first seven dates, and checking one loads its
 * slots into a four-column grid. Confirm writes the chosen slot's date, display text and extra fee
 * into the OrderListEvent from the intent. If the event has a demandId or organizationId, the
 * change is first saved with EditRequirementRequest and the event is posted only after a code-0
 * reply; otherwise the event is posted at once. dates and times are filled in place because the
 * adapter and the buttons read from them.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R2;
import dranodor.net.nurse.service.AcceptTimeTask;
import dranodor.net.nurse.service2.EditRequirementRequest;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.AcceptServiceTimeRes;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.ui.adapter.nurse.TimeSlotAdapter;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.OrderListEvent;
import dranodor.ui.view.SpacingItemDecoration;

import org.greenrobot.eventbus.EventBus;

public class ChooseServiceTimeActivity extends PatientSelectActivity {
    private AcceptTimeTask acceptTimeRequest;

    private RecyclerView timeRecycler;

    private RadioButton dayButton1;
    private RadioButton dayButton2;
    private RadioButton dayButton3;
    private RadioButton dayButton4;
    private RadioButton dayButton5;
    private RadioButton dayButton6;
    private RadioButton dayButton7;

    /**
     * Every date from the response; index i is the day shown on dayButton(i + 1).
     */
    private ArrayList<AcceptServiceTimeRes.TimeResObj.TimeDate> dates = new ArrayList<>();
    /**
     * Slots of the checked day. This is the same list object that TimeSlotAdapter holds, so it is
     * cleared and refilled, never reassigned.
     */
    private ArrayList<AcceptServiceTimeRes.TimeResObj.TimeDate.TimeDetals> times = new ArrayList<>();

    private TimeSlotAdapter timeAdapter;

    private TextView tipsText;
    private SpacingItemDecoration spacingDecoration;

    private OrderListEvent orderEvent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_choose_service_time);

        // Order taken from the "bean" extra; confirm writes the time into it and posts it back.
        orderEvent = (OrderListEvent) getIntent().getSerializableExtra("bean");

        setBarColor();
        setBarBack();
        setBarTvText(1, "选择服务开始时间");

        initViews();

        acceptTimeRequest = new AcceptTimeTask(this);
        acceptTimeRequest.setListener(new AcceptTimeTask.AcceptTimeListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                AcceptServiceTimeRes acceptServiceTimeRes = (AcceptServiceTimeRes) object;
                ArrayList<AcceptServiceTimeRes.TimeResObj.TimeDate> list = acceptServiceTimeRes.getObj().getTimeList();
                if (null != list) {
                    // Appended rather than replaced; the request is sent once from onCreate, so
                    // the list starts empty.
                    dates.addAll(list);
                }

                // Labels are set before the first button is checked. The explicit selectDate call
                // loads day 0 even when the button was already checked and no change event fires.
                // Both are skipped when the response holds no dates.
                bindDayButtons();
                if (!dates.isEmpty()) {
                    dayButton1.setChecked(true);
                    selectDate(true, 0);
                }

                // Also refreshes when no date arrived, so the grid redraws from whatever times
                // holds.
                timeAdapter.notifyDataSetChanged();
                tipsText.setText(acceptServiceTimeRes.getObj().getTooltip());
            }

            @Override
            public void onError(String errType) {
                dismissLoading();
            }
        });
        // The listener is set before the request is sent, so the reply is handled by it.
        acceptTimeRequest.request();
        showLoading();

    }

    private void initViews() {

        findViewById(R2.id.tv_confirm).setOnClickListener(this);

        timeRecycler = findViewById(R2.id.rc_time);

        dayButton1 = findViewById(R2.id.rb1);
        dayButton2 = findViewById(R2.id.rb2);
        dayButton3 = findViewById(R2.id.rb3);
        dayButton4 = findViewById(R2.id.rb4);
        dayButton5 = findViewById(R2.id.rb5);
        dayButton6 = findViewById(R2.id.rb6);
        dayButton7 = findViewById(R2.id.rb7);

        tipsText = findViewById(R2.id.tv_tips);

        // Four slot cells per row, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        timeRecycler.setLayoutManager(layoutManager);
        timeAdapter = new TimeSlotAdapter(times, getResources(), this, timeRecycler);

        timeRecycler.setAdapter(timeAdapter);
        spacingDecoration = new SpacingItemDecoration(this);
        timeRecycler.addItemDecoration(spacingDecoration);


        // At this point dates is still empty, so this leaves the button text unchanged; the labels
        // are set again once the response arrives.
        bindDayButtons();

        // Each button passes its fixed index 0 to 6. Events for a button being unchecked carry
        // false, and selectDate ignores them.
        dayButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                selectDate(isChecked, 0);
            }
        });

        dayButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                selectDate(isChecked, 1);
            }
        });

        dayButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                selectDate(isChecked, 2);
            }
        });

        dayButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                selectDate(isChecked, 3);
            }
        });

        dayButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                selectDate(isChecked, 4);
            }
        });

        dayButton6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                selectDate(isChecked, 5);
            }
        });
        dayButton7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                selectDate(isChecked, 6);
            }
        });
    }


    private void selectDate(boolean isChecked, int position) {
        // Unchecked events and days without a date are ignored. Only the newly checked day
        // reloads the slot list.
        if (isChecked && position < dates.size()) {
            AcceptServiceTimeRes.TimeResObj.TimeDate selectTime = dates.get(position);
            times.clear();
            times.addAll(selectTime.getTimeList());
            timeAdapter.notifyDataSetChanged();

            // The selection is reset after the new day's slots are loaded, so a slot index chosen
            // on the previous day does not carry over to this day's list.
            timeAdapter.resetSelection();
        }
    }

    /**
     * Gives each button the day name on the first line and the date on the second. As soon as any
     * date exists, it reads indices 0 to 6, so the response must hold at least seven dates.
     */
    private void bindDayButtons() {
        if (dates.size() > 0) {
            dayButton1.setText(dates.get(0).getDateName() + "\n" + dates.get(0).getDate());
            dayButton2.setText(dates.get(1).getDateName() + "\n" + dates.get(1).getDate());
            dayButton3.setText(dates.get(2).getDateName() + "\n" + dates.get(2).getDate());
            dayButton4.setText(dates.get(3).getDateName() + "\n" + dates.get(3).getDate());
            dayButton5.setText(dates.get(4).getDateName() + "\n" + dates.get(4).getDate());
            dayButton6.setText(dates.get(5).getDateName() + "\n" + dates.get(5).getDate());
            dayButton7.setText(dates.get(6).getDateName() + "\n" + dates.get(6).getDate());
        }
    }


    @Override
    public void onResponse(int requestType, Object data, String objType, String errType) {
        // Only request type 800 is handled, and it is only logged; every other type is ignored.
        if (800 == requestType) {
            AcceptServiceTimeRes acceptServiceTimeRes = (AcceptServiceTimeRes) data;
            Log.e("obj ", data.toString());
            Log.e("acceptServiceTimeRes ", acceptServiceTimeRes.toString());
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R2.id.tv_confirm) {

            // -1 means no slot is selected, which shows the 请选择具体时间 toast instead.
            int position = timeAdapter.getSelectPosition();
            if (position != -1) {
                orderEvent.setDoorDate(times.get(position).getActDate());
                orderEvent.setShowTime(times.get(position).getShowTime());

                String fee = times.get(position).getFee();

                // The fee string is parsed as a double, e.g. "20" gives 20.0 and the show time
                // becomes "showTime(message)"; "0" keeps the plain show time. The fee is stored in
                // both cases.
                double additionalFee = Double.parseDouble(fee);

                if (additionalFee > 0) {
                    orderEvent.setShowTime(times.get(position).getShowTime() + "(" + times.get(position).getMessage() + ")");
                }
                orderEvent.setAdditionalFee(additionalFee);

                // demandId takes precedence over organizationId; with both empty, the event is
                // posted without any save.
                if (!TextUtils.isEmpty(orderEvent.demandId)) {
                    submitRequirement();
                } else if (!TextUtils.isEmpty(orderEvent.organizationId)) {
                    submitOrganizationRequirement();
                } else {
                    EventBus.getDefault().post(orderEvent);
                    finish();
                }

            } else {
                ToastUtil2.showToast("请选择具体时间");
            }
        }
    }


    /**
     * Saves the chosen door date onto an existing demand, using its demandId, addressId and the
     * logged-in user. The server message is shown as a toast either way, but the screen posts the
     * event and closes only when the code is 0.
     */
    public void submitRequirement() {
        EditRequirementRequest addRequirementRequest = new EditRequirementRequest(this);
        AddRequirementReq req = addRequirementRequest.getRequest();

        req.demandId = orderEvent.demandId;
        // doorDate holds the actDate set on confirm, which is formatted here before sending.
        req.doorDate = DateUtil.formatDate(orderEvent.doorDate);
        req.addressId = orderEvent.addressId;
        req.loginUserId = application.getUser().id;

        addRequirementRequest.setListener(new EditRequirementRequest.EditRequirementCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                DiseaseRes res = (DiseaseRes) data;
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode() == 0) {
                    EventBus.getDefault().post(orderEvent);
                    finish();

                }
            }

            @Override
            public void onError(String err) {
                dismissLoading();
                ToastUtil2.showToast(err);
            }
        });
        addRequirementRequest.request();
        showLoading();
    }


    /**
     * Same save as submitRequirement, plus the organization id and insId, which is sent as
     * poststationId.
     */
    public void submitOrganizationRequirement() {

        EditRequirementRequest addRequirementRequest = new EditRequirementRequest(this);
        AddRequirementReq req = addRequirementRequest.getRequest();

        req.demandId = orderEvent.demandId;
        req.doorDate = DateUtil.formatDate(orderEvent.doorDate);
        req.addressId = orderEvent.addressId;


        req.organizationId = orderEvent.organizationId;
        req.poststationId = orderEvent.insId;

        req.loginUserId = application.getUser().id;


        // Called after the fields are set and before request(), so the send goes through the
        // organization variant of the edit.
        addRequirementRequest.useOrganizationBaseEdit();


        addRequirementRequest.setListener(new EditRequirementRequest.EditRequirementCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                DiseaseRes res = (DiseaseRes) data;
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode() == 0) {
                    EventBus.getDefault().post(orderEvent);
                    ChooseServiceTimeActivity.this.finish();

                }
            }

            @Override
            public void onError(String err) {
                // An error keeps the screen open with the error text, so the user can confirm
                // again.
                dismissLoading();
                ToastUtil2.showToast(err);
            }
        });
        addRequirementRequest.request();
        showLoading();
    }
}
