/*
 * Collects the details needed to bind a measuring device to one or two people and submits them.
 * The device comes from the "bean" intent extra, and its typeKey decides whether the second-person
 * section is shown. The IMEI can be typed, or filled in by scanning: the scan icon asks for camera
 * permission when needed and opens the scan screen. The scan result comes back as a ScanEventBean
 * on the EventBus, so the activity registers in onCreate and unregisters in onDestroy. Radio
 * listeners keep viewFlag and selfFlag up to date, and onOptionClick validates the input, builds a
 * BindDeviceReq, and on a zero result code posts a DeviceBean event and closes.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.BindDeviceRequest;
import com.elvitec.pat.mhealthcare.net.req.BindDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.elvitec.pat.mhealthcare.ui.activity.scan.BoundMedicaScanActivity;
import com.elvitec.pat.mhealthcare.ui.bean.DeviceBean;
import com.elvitec.pat.mhealthcare.ui.bean.ScanEventBean;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//绑定设备
public class BindDeviceActivity extends BaseActivity {

    private MyDeviceRes.MyDeviceDetails3 deviceDetails;
    private TextView deviceTypeView, titleAView;
    private EditText imeiEdit, nameAEdit, nameBEdit, phoneAEdit, phoneBEdit, idNumberAEdit, idNumberBEdit;
    private RadioButton checkYesRadio, checkNoRadio, selfRadio, selfNoRadio;
    private View bloodPressureLayout, tipsView;

    /**
     * -1 means not chosen yet. onOptionClick blocks submission until the radio listeners have set
     * both flags to 0 or 1, and no code path resets them to -1.
     */
    public int viewFlag = -1, selfFlag = -1;//查看标识：1是,0否，本人标识：1是,0否

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        deviceDetails = (MyDeviceRes.MyDeviceDetails3) getIntent().getSerializableExtra("bean");
        setBarColor();
        setBarBack();
        setBarTvText(1, "");
        setBarTvText(2, "");
        initViews();
        // Needed so onBack can receive scan results.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        deviceTypeView = (TextView) findViewById(R.id.tv_device_type);
        tipsView = findViewById(R.id.tv_tips);
        titleAView = (TextView) findViewById(R.id.tv_titleA);

        imeiEdit = (EditText) findViewById(R.id.et_device_number);
        nameAEdit = (EditText) findViewById(R.id.et_nameA);
        nameBEdit = (EditText) findViewById(R.id.et_nameB);
        phoneAEdit = (EditText) findViewById(R.id.et_phoneA);
        phoneBEdit = (EditText) findViewById(R.id.et_phoneB);
        idNumberAEdit = (EditText) findViewById(R.id.et_ID_numberA);
        idNumberBEdit = (EditText) findViewById(R.id.et_ID_numberB);
        checkYesRadio = (RadioButton) findViewById(R.id.rb_check_yes);
        checkNoRadio = (RadioButton) findViewById(R.id.rb_check_no);
        selfRadio = (RadioButton) findViewById(R.id.rb_self);
        selfNoRadio = (RadioButton) findViewById(R.id.rb_self_no);
        bloodPressureLayout = findViewById(R.id.ll_b);

        // The activity itself is the click listener. The scan icon is handled in onViewClick, and
        // other ids fall through to the base class.
        findViewById(R.id.rl_device_type).setOnClickListener(this);
        findViewById(R.id.iv_scan).setOnClickListener(this);

        checkYesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The callback fires on both check and uncheck, so the flag is set only when this
                // button became checked.
                if (checkYesRadio.isChecked()) viewFlag = 1;
            }
        });

        checkNoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkNoRadio.isChecked()) viewFlag = 0;
            }
        });

        selfRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing "self" prefills person A from the logged-in user. Only non-empty values
                // are copied, so a blank profile field does not wipe what the user typed.
                if (selfRadio.isChecked()) {
                    selfFlag = 1;
                    UserPat userPat = application.getUser();
                    if (!TextUtils.isEmpty(userPat.patIdcard)) idNumberAEdit.setText(userPat.patIdcard);
                    if (!TextUtils.isEmpty(userPat.patMobile)) phoneAEdit.setText(userPat.patMobile);
                    if (!TextUtils.isEmpty(userPat.patName)) nameAEdit.setText(userPat.patName);
                }
            }
        });

        selfNoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing "not self" clears all three person A fields, including anything the
                // user typed by hand.
                if (selfNoRadio.isChecked()) {
                    selfFlag = 0;
                    idNumberAEdit.setText("");
                    phoneAEdit.setText("");
                    nameAEdit.setText("");
                }
            }
        });

        // Without a device extra, the type label and the section visibility keep their layout
        // defaults.
        if (deviceDetails != null) {
            deviceTypeView.setText(deviceDetails.specificationName + "");
            // Only the "BLOOD_PRESSURE" type shows the second-person layout and relabels the first
            // section as the first person's details.
            if (deviceDetails != null && TextUtils.equals("BLOOD_PRESSURE", deviceDetails.typeKey)) {
                bloodPressureLayout.setVisibility(View.VISIBLE);
                titleAView.setText("第一人用户信息");
            } else {
                bloodPressureLayout.setVisibility(View.GONE);
                titleAView.setText("");
            }
        }
    }

    @Override
    protected void onOptionClick() {
        // Every value is trimmed, so input made only of whitespace counts as empty in the checks
        // below.
        String imeiKey = imeiEdit.getText().toString().trim();
        String nameA = nameAEdit.getText().toString().trim();
        String phoneA = phoneAEdit.getText().toString().trim();
        String idA = idNumberAEdit.getText().toString().trim();
        // The checks run in a fixed order and stop at the first failure, so the user sees one
        // message at a time.
        if (TextUtils.isEmpty(imeiKey)) {
            ToastUtil2.showToast("");
            return;
        }
        if (TextUtils.isEmpty(nameA)) {
            ToastUtil2.showToast("");
            return;
        }

        if (TextUtils.isEmpty(phoneA)) {
            ToastUtil2.showToast("请输入手机号码");
            return;
        }

        if (TextUtils.isEmpty(idA)) {
            ToastUtil2.showToast("");
            return;
        }

        if (viewFlag == -1) {
            ToastUtil2.showToast("请选择是否查看数据");
            return;
        }

        if (selfFlag == -1) {
            ToastUtil2.showToast("请选择是否本人");
            return;
        }

        BindDeviceRequest request = new BindDeviceRequest(this);
        BindDeviceReq req = request.getRequest();
        req.aplicationAIdcard = idA;
        req.aplicationAMobile = phoneA;
        req.aplicationAName = nameA;
        req.deviceId = deviceDetails.id;
        req.imei = imeiKey;
        req.loginUserId = application.getUser().id;
        req.typeKey = deviceDetails.typeKey;

        // The flags are sent as strings; for example, selfFlag 1 becomes "1" and viewFlag 0
        // becomes "0".
        req.self = selfFlag + "";
        req.showFlag = viewFlag + "";

        if (deviceDetails != null && TextUtils.equals("BLOOD_PRESSURE", deviceDetails.typeKey)) {
            String nameB = nameBEdit.getText().toString().trim();
            String idB = idNumberBEdit.getText().toString().trim();
            // Person B is optional but all-or-nothing. If both fields are empty, B is omitted; if
            // both are filled, B is sent. If only one is filled (for example name "x" and an empty
            // ID), a toast is shown and no request is made.
            if (!TextUtils.isEmpty(nameB) || !TextUtils.isEmpty(idB)) {
                if (!TextUtils.isEmpty(nameB) && !TextUtils.isEmpty(idB)) {
                    req.aplicationBName = nameB;
                    req.aplicationBIdcard = idB;
                } else {
                    ToastUtil2.showToast("");
                    return;
                }
            }
        }

        request.setListener(new BindDeviceRequest.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                MyDeviceRes res = (MyDeviceRes) object;
                // The server message is shown whatever the code. Only code 0 posts DeviceBean for
                // listeners and closes the screen.
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode() == 0) {
                    EventBus.getDefault().post(new DeviceBean());
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        request.request();
        showLoading();
    }

    @Override
    protected void onViewClick(int viewId) {
        if (viewId == R.id.iv_scan) {
            // Below Android 6.0, permissions are granted at install time, so the scan screen opens
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(BindDeviceActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 222 ties the user's answer to the matching case in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(BindDeviceActivity.this, new String[]{Manifest.permission.CAMERA}, 222);
                } else {
                    IntentUtil.startActivity(BoundMedicaScanActivity.class);
                }
            } else {
                IntentUtil.startActivity(BoundMedicaScanActivity.class);
            }
            // Returning here keeps the scan click from also reaching the base class handler.
            return;
        }

        super.onViewClick(viewId);
    }

    //扫描返回结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ScanEventBean result) {
        // Runs on the main thread. It puts the scanned text into the IMEI field and moves the
        // cursor to its end.
        if (result != null) {
            String msg = result.result;
            imeiEdit.setText(msg);
            imeiEdit.setSelection(msg.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222://扫码所需的相机权限
                // An empty grantResults array, as when the request is interrupted, is treated the
                // same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IntentUtil.startActivity(BoundMedicaScanActivity.class);
                } else {
                    Toast.makeText(this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Request codes this screen did not issue are passed on to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
