/*
 * Shows one vaccine's details and a calendar of appointment days for one month. Depending on the
 * state the server reports, it then books the vaccine or subscribes the user to an arrival notice.
 * onCreate wires the views, starts the detail request and the day-list request for the current
 * month, and registers on EventBus so that the chosen recipient arrives in onBack. The detail
 * reply fills details and decides which mode the page is in. onViewClick reads that same state,
 * together with selectedPerson and selectedDay, to choose the subscription call or the booking
 * call. The month arrows change month and re-run loadTimes, which rebuilds dateItems in place for
 * the shared adapter.
 */
package com.lorleren.vaccine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorleren.vaccine.R;
import com.lorleren.vaccine.net.api.AddVaccinePerson;
import com.lorleren.vaccine.net.api.AppointmentTimeList;
import com.lorleren.vaccine.net.api.SubscriptionMessageNotify;
import com.lorleren.vaccine.net.api.VaccineClassificationDetail;
import com.lorleren.vaccine.net.req.AddVaccinePersonReq;
import com.lorleren.vaccine.net.req.RegisterVaccineReq;
import com.lorleren.vaccine.net.req.VaccineDetailsReq;
import com.lorleren.vaccine.net.req.VaccineListReq;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;
import com.lorleren.vaccine.net.res.VaccineListRes;
import com.lorleren.vaccine.net.res.VaccinePersonListRes;
import com.lorleren.vaccine.net.res.VaccineTimeListRes;
import com.lorleren.vaccine.ui.adapter.DateAdapter;

import java.util.ArrayList;

import modulebase.ui.activity.BaseClickActivity;
import modulebase.utils.image.ImageLoader;
import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 疫苗预约
 */
public class VaccineConfirmActivity extends BaseClickActivity {

    private TextView nameText;
    private TextView nameText2;
    private TextView priceText;
    private TextView descText;
    private TextView tabooText;
    private TextView personText;
    private TextView introductionText;
    private TextView adverseText;
    private TextView productionText;
    private TextView dateText;
    private DateAdapter dateAdapter;
    private RecyclerView dateList;

    /**
     * dateAdapter holds this exact list object, and loadTimes changes it in place before
     * notifying. Replacing the list object would leave the adapter showing the old one.
     */
    ArrayList<VaccineTimeListRes.VaccineTimeListObjDe> dateItems = new ArrayList<>();

    /**
     * Set only by onBack from an EventBus post. It stays null until then, and confirm refuses to
     * continue while it is null.
     */
    VaccinePersonListRes.VaccinePerson selectedPerson;//选中的接种人
    private TextView timeText;
    private TextView monthText;
    private TextView confirmButton;
    /**
     * The calendar month being shown. month is 1-based as parsed from DateUtil.now() and is kept
     * between minMonth and 12. year never changes after onCreate.
     */
    private int year, month;
    private String detailId;//疫苗id

    private ImageView iconView;//疫苗图标
    private TextView institutionText;//疫苗所属机构
    private VaccineListRes.VaccineList vaccineItem;//疫苗item

    /**
     * Day string of the tapped cell. Padding cells carry an empty day, so tapping one leaves this
     * empty and confirm asks for a date again.
     */
    private String selectedDay;//选中的接种日期

    private View dateLayout;
    private View dateLayout2;
    private TextView tipsText;
    private View contentLayout;
    /**
     * Last detail payload; null until the first successful detail reply, and refreshed after a
     * subscription succeeds. Confirm reads its subscription flag, and the booking path writes the
     * recipient and date into it.
     */
    private VaccineDetailsRes.VaccineDetailsObj details;

    private TextView personDescText;
    private String extraValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_confirm);
        setBarColor();
        setBarBack();
        setBarTvText(1, "疫苗预约");

        // arg0 carries the detail id sent with every request. bean is the list item, used only for
        // its icon; it may be null.
        detailId = getStringArg("arg0");
        extraValue = getStringArg("arg1");
        vaccineItem = (VaccineListRes.VaccineList) getIntent().getSerializableExtra("bean");

        dateText = findViewById(R.id.tv_date);
        dateLayout = findViewById(R.id.rl_date);
        dateLayout2 = findViewById(R.id.rl_date2);
        contentLayout = findViewById(R.id.ll_content);
        tipsText = findViewById(R.id.tv_tips);
        monthText = findViewById(R.id.tv_month);
        nameText = findViewById(R.id.tv_name);
        nameText2 = findViewById(R.id.tv_name2);
        priceText = findViewById(R.id.tv_price);
        personText = findViewById(R.id.tv_person);
        institutionText = findViewById(R.id.tv_institution);
        introductionText = findViewById(R.id.tv_introduction);
        personDescText = findViewById(R.id.tv_person_des);
        tabooText = findViewById(R.id.tv_taboos);
        descText = findViewById(R.id.tv_des);
        adverseText = findViewById(R.id.tv_adverse);
        productionText = findViewById(R.id.tv_production);
        timeText = findViewById(R.id.tv_time);
        iconView = findViewById(R.id.iv_icon);

        dateList = findViewById(R.id.rc_date);
        // Seven columns, one per weekday, so the padding cells that loadTimes inserts push the
        // first day under its weekday column.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        dateList.setLayoutManager(manager);

        findViewById(R.id.rl_person).setOnClickListener(this);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.tv_last).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.rl_nest).setOnClickListener(this);
        findViewById(R.id.rl_last).setOnClickListener(this);

        dateAdapter = new DateAdapter(dateItems, getResources(), this);
        dateAdapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes dateItems including any leading blank cells, so a blank cell
                // yields an empty day.
                selectedDay = dateItems.get(position).day;
            }
        });
        dateList.setAdapter(dateAdapter);
        // Both requests show the loading indicator, and each one's callbacks dismiss it.
        loadDetails();

        // DateUtil.now() is read as text starting with yyyy-MM: characters 0-3 give the year and
        // 5-6 the month. A value with month 03 gives month 3 and minMonth 3, which later stops
        // navigation before the current month.
        minMonth = Integer.parseInt(DateUtil.now().substring(5, 7));
        year = Integer.parseInt(DateUtil.now().substring(0, 4));
        month = Integer.parseInt(DateUtil.now().substring(5, 7));

        // Must run after year and month are set. Called earlier, it would request "0-00", since
        // both fields would still be 0.
        loadTimes();
        // Registration lets onBack receive the chosen recipient; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Requests the appointment days for year and month and rebuilds the calendar from the reply.
     * On failure or an error message, the calendar stays as it was.
     */
    private void loadTimes() {

        AppointmentTimeList timeList = new AppointmentTimeList(this);
        VaccineListReq req = timeList.getRequest();
        // Pads single-digit months to two digits, so month 3 sends Y-03 and month 11 sends Y-11,
        // where Y is year.
        if (month >= 10) {
            req.month = year + "-" + month;
        } else {
            req.month = year + "-0" + month;
        }
        req.detailId = detailId;

        timeList.setListener(new AppointmentTimeList.AppointmentTimeListListener() {
            @Override
            public void onSuccess(Object t) {
                dismissLoading();
                VaccineTimeListRes res = (VaccineTimeListRes) t;
                // Only a succ reply with a non-null day list replaces the cells. A null obj or a
                // null list leaves the old days on screen.
                if (res.succ) {
                    VaccineTimeListRes.VaccineTimeListObj obj = res.obj;
                    if (null != obj) {

                        monthText.setText(obj.monthTitle);
                        ArrayList<VaccineTimeListRes.VaccineTimeListObjDe> days = obj.appointmentTimeDayList;
                        if (null != days) {
                            // Clearing and refilling keeps the list object the adapter holds.
                            dateItems.clear();
                            dateItems.addAll(days);

                            // 在月初之前补空白日期，使第一天对齐到所在星期列
                            VaccineTimeListRes.VaccineTimeListObjDe item = days.isEmpty() ? null : days.get(0);
                            // weekValue is the number of blanks inserted. A first day with
                            // weekValue 3 gets three blanks before it, so it lands in the fourth
                            // of seven columns. A weekValue of 7 adds none and the day starts the
                            // first column. An empty list adds no padding.
                            if (null != item && item.weekValue != 7) {
                                for (int i = 0; i < item.weekValue; i++) {
                                    // Each blank has an empty day and both flags set to 0.
                                    // Inserting at index 0 shifts the real days right by one each
                                    // time.
                                    VaccineTimeListRes.VaccineTimeListObjDe blank = new VaccineTimeListRes.VaccineTimeListObjDe();
                                    blank.day = "";
                                    blank.isCloudAppointment = "0";
                                    blank.isAppointmentFull = "0";
                                    dateItems.add(0, blank);
                                }
                            }

                            dateAdapter.notifyDataSetChanged();
                        }


                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });


        timeList.request();
        showLoading();
    }

    /**
     * Fetches this vaccine's details for the logged-in user, fills the text views, and switches
     * the page between booking, subscription and paused modes.
     */
    private void loadDetails() {
        VaccineClassificationDetail detail = new VaccineClassificationDetail(this);
        VaccineDetailsReq req = detail.getRequest();
        req.loginUserId = application.getUser().id;
        req.detailId = detailId;

        detail.setListener(new VaccineClassificationDetail.VaccineClassificationDetailListener() {
            @Override
            public void onSuccess(Object t) {
                dismissLoading();
                VaccineDetailsRes res = (VaccineDetailsRes) t;
                // Success here means code 0, while the day-list and subscription replies are
                // judged by succ.
                if (res.code == 0) {
                    details = res.obj;

                    if (null != details) {
                        nameText.setText(details.serviceName);
                        nameText2.setText(details.serviceName);
                        // The price is divided by 100.0 for display with no fixed decimals, so
                        // 12850 shows as ￥128.5 and 12800 as ￥128.0.
                        priceText.setText("￥" + details.servicePrice / 100.0);
                        descText.setText(details.inoculationPerson);
                        // The icon comes from the list item passed in, not from details, and is
                        // skipped when no item was passed.
                        if (null != vaccineItem) {
                            ImageLoader.loadImage(VaccineConfirmActivity.this, vaccineItem.classificationIcon, R.mipmap.ic_launcher, iconView);
                        }
                        tabooText.setText(details.taboo);
                        introductionText.setText(details.inoculationProcedure + details.inoculationPart);
                        personDescText.setText(details.inoculationPerson);
                        adverseText.setText(details.adverseReaction);
                        productionText.setText("疫苗信息" + "\n" + "生产厂家：" + details.manufacturer + "\n" + "产品规格：" + details.productStandard);
                        timeText.setText(details.appointmentServiceTime);
                        institutionText.setText(details.organizationName);

                        // isStopSubscription "1" disables the button whatever the other flag says.
                        // Otherwise isClickSubscription "1" shows only the subscription tip. An
                        // empty or null value shows the calendar for booking. Any other value
                        // shows the tip with the "already subscribed" label.
                        String subscriptionState = details.isClickSubscription;
                        boolean isStop = TextUtils.equals("1", details.isStopSubscription);
                        if (isStop) {//是否暂停订阅1暂停
                            // A later refresh that lifts the pause reaches the setClickable(true)
                            // branch, which makes the button tappable again.
                            confirmButton.setClickable(false);

                            confirmButton.setBackgroundResource(R.drawable.shape_coner_20_gray_f8);
                            confirmButton.setText("暂停订阅");
                        } else {
                            confirmButton.setClickable(true);
                            if (TextUtils.equals("1", subscriptionState)) {
                                confirmButton.setText("订阅疫苗到货通知");
                                dateLayout.setVisibility(View.GONE);
                                dateLayout2.setVisibility(View.GONE);
                                dateText.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.GONE);
                                tipsText.setVisibility(View.VISIBLE);
                                tipsText.setText(details.subscriptionTip);
                            } else if (TextUtils.isEmpty(subscriptionState)) {
                                confirmButton.setText("立即预约");
                                dateLayout.setVisibility(View.VISIBLE);
                                dateLayout2.setVisibility(View.VISIBLE);
                                dateText.setVisibility(View.VISIBLE);
                                contentLayout.setVisibility(View.VISIBLE);
                                tipsText.setVisibility(View.GONE);
                            } else {
                                confirmButton.setText("已订阅");
                                dateLayout.setVisibility(View.GONE);
                                dateLayout2.setVisibility(View.GONE);
                                dateText.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.GONE);
                                tipsText.setVisibility(View.VISIBLE);
                                tipsText.setText(details.subscriptionTip);
                            }
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });
        detail.request();
        showLoading();
    }

    @Override
    protected void onViewClick(int v) {
        if (v == R.id.rl_person) {//选择接种人
            IntentUtil.startActivity(VaccinePersonListActivity.class);
        } else if (v == R.id.tv_confirm) {
            // Both subscribing and booking need a recipient, so this check comes before the mode
            // test.
            if (null == selectedPerson) {
                ToastUtil2.showToast("请选择接种人");
                return;
            }

            // A tap before the first detail reply arrives does nothing.
            if (null == details) {
                return;
            }
            boolean isClickSubscription = TextUtils.equals("1", details.isClickSubscription);//订阅
            // Subscription mode: registers the recipient for an arrival notice. On succ it reloads
            // the details so the button and tip show the new state.
            if (isClickSubscription) {
                SubscriptionMessageNotify notify = new SubscriptionMessageNotify(this);
                RegisterVaccineReq req = notify.getRequest();
                req.detailId = detailId;
                req.loginUserId = application.getUser().id;
                req.patientId = selectedPerson.id;

                notify.setListener(new SubscriptionMessageNotify.ResultListener() {
                    @Override
                    public void onSuccess(Object t) {
                        dismissLoading();
                        // The reply's msg is shown whether or not it succeeded.
                        VaccineDetailsRes res = (VaccineDetailsRes) t;
                        if (null != res) {
                            ToastUtil2.showToast(res.msg);
                            if (res.succ) {
                                loadDetails();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtil2.showToast(msg);
                    }
                });
                notify.request();
                showLoading();
            } else if (TextUtils.isEmpty(details.isClickSubscription)) {//可以预约

                // Reached only when the flag is empty. A flag other than "1" or empty matches
                // neither branch, so an already-subscribed page ignores the tap. An empty day,
                // including one from a blank cell, stops here.
                if (TextUtils.isEmpty(selectedDay)) {
                    ToastUtil2.showToast("请选择接种日期");
                    return;
                }

                // Registers the recipient against this vaccine first. The flow moves to the order
                // page only when the reply's code is 0.
                AddVaccinePerson addPerson = new AddVaccinePerson(this);
                AddVaccinePersonReq req = addPerson.getRequest();
                req.patientId = selectedPerson.id;
                req.detailId = detailId;

                addPerson.setListener(new AddVaccinePerson.ResultListener() {
                    @Override
                    public void onSuccess(Object t) {
                        dismissLoading();
                        VaccineDetailsRes res = (VaccineDetailsRes) t;
                        if (res.code == 0) {
                            // Copies the id, recipient and chosen day into details, so
                            // VaccineConfirmActivity2 gets everything its order request needs in
                            // that one object.
                            details.detailId = detailId;
                            details.patientId = selectedPerson.id;
                            details.mChoosedDate = selectedDay;
                            details.patientName = selectedPerson.name;
                            IntentUtil.startActivity(VaccineConfirmActivity2.class, details);
                        } else {
                            ToastUtil2.showToast(res.msg);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtil2.showToast(msg);
                    }
                });
                addPerson.request();
                showLoading();
            }
        } else if (v == R.id.tv_last || v == R.id.rl_last) {//上个月
            // Going back stops at minMonth, the month current when the page opened. year is never
            // changed, so navigation cannot cross into another year.
            int previousMonth = month - 1;
            if (previousMonth < minMonth) {
                return;
            }

            month = previousMonth;
            loadTimes();
        } else if (v == R.id.tv_next || v == R.id.rl_nest) {
            // Going forward stops at 12, so the calendar never moves past the last month of the
            // starting year.
            int nextMonth = month + 1;
            if (nextMonth > 12) {
                return;
            }
            month = nextMonth;
            loadTimes();
        } else {
            super.onViewClick(v);
        }
    }

    /**
     * Lower bound for month navigation, set once in onCreate from the current month.
     */
    public int minMonth;//最小月份

    /**
     * Runs on the main thread for each VaccinePerson posted on the default EventBus while this
     * page is registered. The latest post replaces the previous choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VaccinePersonListRes.VaccinePerson response) {
        selectedPerson = response;
        personText.setText(selectedPerson.name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. The bus keeps a reference to each registered
        // subscriber, so skipping this keeps the activity reachable after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
