/*
 * Home page dialog that shows health points and the latest glucose, blood pressure and heart-rate
 * readings, and routes taps to the monitoring screens. Both the points and the readings come from
 * a HealthIntegralRequest with the same response type: loadIntegral writes the two point texts and
 * loadHealthData writes the four reading texts. onInit binds the views, which also starts the
 * readings request, then starts the points request and shows the loading indicator. Only the
 * points callbacks dismiss that indicator. setActivity must be called before the qualification
 * icon is tapped, because the popup is built on that activity.
 */
package com.elvitec.pat.mhealthcare.ui.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.HealthIntegralRequest;
import com.elvitec.pat.mhealthcare.net.res.GetHealthIntegralRes;
import com.elvitec.pat.mhealthcare.ui.activity.BloodPressureActivity;
import com.elvitec.pat.mhealthcare.ui.activity.BloodSugarActivity;
import com.elvitec.pat.mhealthcare.ui.activity.MyDeviceActivity;
import com.elvitec.pat.mhealthcare.ui.popup.QualificationPopup;

import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.page.BaseDialog;

public class HealthPage extends BaseDialog implements View.OnClickListener {


    /**
     * Anchor for the qualification popup; its width is also read in onClick.
     */
    private View qualificationIcon;
    /**
     * Host activity for the qualification popup, supplied through setActivity; it stays null until
     * then.
     */
    private Activity hostActivity;

    private TextView todayIntegralText;
    private TextView totalIntegralText;

    private TextView glucoseText;
    private TextView systolicText;
    private TextView diastolicText;
    private TextView heartRateText;

    public HealthPage(Context context) {
        super(context);
    }

    public void setActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.page_health);
        bindViews();
        loadIntegral();
        showLoading();
    }

    /** Reloads the points and readings, e.g. after a login. */
    @Override
    public void loadData() {
        // Fires both requests again without calling showLoading. Each request updates only the
        // views whose fields come back non-empty, so the other views keep their earlier values.
        loadIntegral();
        loadHealthData();
    }

    private void loadIntegral() {
        HealthIntegralRequest integralRequest = new HealthIntegralRequest(this);
        integralRequest.setListener(new HealthIntegralRequest.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                // Dismissed here on both success and error, matching the showLoading in onInit;
                // loadHealthData never dismisses it.
                dismissLoading();
                GetHealthIntegralRes result = (GetHealthIntegralRes) object;
                // A non-zero code is ignored silently: the texts keep their previous content and
                // no toast is shown.
                if (result.code == 0) {
                    GetHealthIntegralRes.GetHealthIntegralObj obj = result.obj;
                    if (obj == null) {
                        return;
                    }

                    // The today value is concatenated into a string before the emptiness check,
                    // while totalIntegral is checked as it stands.
                    if (!TextUtils.isEmpty(obj.todayHeathcareIntegral + "")) {
                        todayIntegralText.setText("今日积分 " + obj.todayHeathcareIntegral);
                    }
                    if (!TextUtils.isEmpty(obj.totalIntegral)) {
                        totalIntegralText.setText("总积分 " + obj.totalIntegral);
                    }
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        integralRequest.request();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews() {
        qualificationIcon = findViewById(R.id.iv_qualification);
        qualificationIcon.setOnClickListener(this);
        findViewById(R.id.rl_blood).setOnClickListener(this);
        findViewById(R.id.rl_sugar_monitor).setOnClickListener(this);
        findViewById(R.id.rl_heart_rate).setOnClickListener(this);
        findViewById(R.id.rl_ring).setOnClickListener(this);
        findViewById(R.id.rl_device).setOnClickListener(this);
        todayIntegralText = (TextView) findViewById(R.id.tv_today);
        totalIntegralText = (TextView) findViewById(R.id.tv_total);
        glucoseText = (TextView) findViewById(R.id.tv_blood_sugar);
        systolicText = (TextView) findViewById(R.id.tv_systolic_pre);
        diastolicText = (TextView) findViewById(R.id.tv_diastolic_pre);
        heartRateText = (TextView) findViewById(R.id.tv_heart_rate);

        // Readings are requested as part of view binding, so onInit sends the readings request
        // before the points request.
        loadHealthData();
    }

    /**
     * Second request of the same type as loadIntegral, but only the reading fields of the response
     * are used. A failure shows a toast without touching the loading indicator.
     */
    private void loadHealthData() {
        HealthIntegralRequest integralRequest = new HealthIntegralRequest(this);
        integralRequest.setListener(new HealthIntegralRequest.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                GetHealthIntegralRes result = (GetHealthIntegralRes) object;
                if (result.code == 0) {
                    GetHealthIntegralRes.GetHealthIntegralObj obj = result.obj;
                    if (obj == null) {
                        return;
                    }

                    // Each reading is written only when non-empty, so a missing value leaves
                    // whatever the view already showed.
                    if (!TextUtils.isEmpty(obj.glucose)) {
                        glucoseText.setText(obj.glucose + "");
                    }
                    if (!TextUtils.isEmpty(obj.systolicPressure)) {
                        systolicText.setText(obj.systolicPressure + "");
                    }

                    if (!TextUtils.isEmpty(obj.diastolicPressure)) {
                        diastolicText.setText(obj.diastolicPressure + "");
                    }

                    if (!TextUtils.isEmpty(obj.heartRate)) {
                        heartRateText.setText(obj.heartRate + "");
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        integralRequest.request();

    }


    /**
     * Turns a popup layout size into a measure spec: WRAP_CONTENT becomes UNSPECIFIED, and any
     * other value becomes EXACTLY with MeasureSpec.getSize of it. For example, a width of 300
     * gives EXACTLY 300.
     */
    private static int toMeasureSpec(int size) {
        int mode;
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        size = View.MeasureSpec.getSize(size);
        int spec = View.MeasureSpec.makeMeasureSpec(size, mode);
        return spec;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_qualification) {
            // Built on hostActivity, so setActivity must have run before this tap.
            QualificationPopup qualificationPopup = new QualificationPopup(hostActivity);
            qualificationPopup.setOnPopupBackListener(this);
            int marginRight = DateUtil.getDimensionPixel(R.dimen.padding_15);
            int marginTop = DateUtil.getDimensionPixel(R.dimen.padding_88);
            LogUtil.log("width " + qualificationPopup.getWidth());
            qualificationPopup.getContentView();
            // Measuring the content view with specs derived from the popup's own width and height
            // gives it a measured width before it is shown.
            int widthSpec = toMeasureSpec(qualificationPopup.getWidth()),
                    heightSpec = toMeasureSpec(qualificationPopup.getHeight());
            qualificationPopup.getContentView().measure(widthSpec, heightSpec);
            LogUtil.log("widthMeasureSpec " + widthSpec);
            LogUtil.log("heightMeasureSpec " + heightSpec);
            LogUtil.log("offsetX " + (-qualificationPopup.getContentView().getMeasuredWidth()));
            LogUtil.log("mIvAdd " + qualificationIcon.getWidth());
            int offsetX = qualificationIcon.getWidth() - qualificationPopup.getContentView().getMeasuredWidth();
            LogUtil.log("offsetX " + offsetX);

            // Shows the popup below the icon with no horizontal shift, pushed down by padding_15,
            // using CENTER gravity.
            PopupWindowCompat.showAsDropDown(qualificationPopup, qualificationIcon, 0, marginRight, Gravity.CENTER);
        } else if (id == R.id.rl_blood) {   //血压监测
            IntentUtil.startActivity(BloodPressureActivity.class);
        } else if (id == R.id.rl_sugar_monitor) {   //血糖监测
            IntentUtil.startActivity(BloodSugarActivity.class);
        } else if (id == R.id.rl_heart_rate) {  //心率监测
            // Heart rate reuses the blood-pressure screen, passing "2" as its extra argument.
            IntentUtil.startActivity(BloodPressureActivity.class, new String[]{"2"});
        } else if (id == R.id.rl_ring) {
            // The bracelet screen class is looked up by name through the application rather than
            // referenced directly.
            IntentUtil.startActivity(application.getActivityClass("HandRingActivity"));
        } else if (id == R.id.rl_device) {
            IntentUtil.startActivity(MyDeviceActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
