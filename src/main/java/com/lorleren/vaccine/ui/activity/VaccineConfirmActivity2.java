/*
 * Shows an order summary built from the details object handed over by the booking page, and
 * submits it as a vaccine order. onCreate reads details, binds the views with ButterKnife and
 * fills them. A tap on tv_next sends the save request and opens the payment page with the price,
 * order id and expiry seconds. An AgeEvent on the EventBus closes the page, and onDestroy
 * unregisters it.
 */
package com.lorleren.vaccine.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorleren.vaccine.R;
import com.lorleren.vaccine.net.api.VaccineOrderSave;
import com.lorleren.vaccine.net.req.SaveVaccineOrderReq;
import com.lorleren.vaccine.net.res.SaveVaccineOrderRes;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;
import com.lorleren.vaccine.ui.event.AgeEvent;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VaccineConfirmActivity2 extends BaseActivity {


    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_institution)
    TextView tvInstitution;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_actual_price)
    TextView tvActualPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_confirm2);


        // Read before binding. fillViews and the submit tap both do nothing when this is null.
        details = (VaccineDetailsRes.VaccineDetailsObj) getIntent().getSerializableExtra("bean");
        setBarBack();
        setBarColor();
        setBarTvText(1, "提交订单");
        setBarClick(this);

        // Must run after setContentView so the views exist, and before fillViews, since the bound
        // fields are null until this call.
        ButterKnife.bind(this);

        fillViews();
        EventBus.getDefault().register(this);
    }

    private void fillViews() {
        if(null == details){
            return;
        }
        tvName.setText(details.serviceName);
        // All three price views show the same value, servicePrice / 100.0, so 5000 shows as ￥50.0.
        tvPrice.setText("￥" + (details.servicePrice / 100.0));
        tvActualPrice.setText("￥" + (details.servicePrice / 100.0));
        tvTotalPrice.setText("￥" + (details.servicePrice / 100.0));
        tvPerson.setText(details.patientName);
        tvInstitution.setText(details.organizationName);
        // Joins the day chosen on the booking page and the service time, separated by two spaces.
        tvTime.setText(details.mChoosedDate + "  " + details.appointmentServiceTime);
    }

    VaccineDetailsRes.VaccineDetailsObj details;

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        if (null == details) {
            return;
        }

        VaccineOrderSave save = new VaccineOrderSave(this);
        SaveVaccineOrderReq req = save.getRequest();
        req.loginUserId = application.getUser().id;
        // Every request field comes from details, which the booking page filled with the chosen
        // day, the recipient and the detail id.
        req.appointmentDate = details.mChoosedDate;
        req.appointmentTime = details.appointmentServiceTime;
        req.detailId = details.detailId;
        req.patientId = details.patientId;

        save.setListener(new VaccineOrderSave.ResultListener() {
            @Override
            public void onSuccess(Object t) {
                dismissLoading();

                SaveVaccineOrderRes res = (SaveVaccineOrderRes) t;
                if (res.code == 0) {

                    // servicePrice is passed as the raw value, not divided by 100, followed by the
                    // new order id and invalidSeconds, all as strings.
                    IntentUtil.startActivity(VaccinePayActivity.class, "" + details.servicePrice, "" + res.obj.id, "" + res.obj.invalidSeconds);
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
        save.request();
        showLoading();
    }

    /**
     * Any AgeEvent posted while this page is registered closes it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AgeEvent response) {
        //要关闭页面
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
