/*
 * Lists the login user's bound devices as inflated rows, and below them the device types from the
 * specification list. Each bound row's buttons send an activate or unbind request with the bind
 * id, showing a loading state until the answer, and reload the bound list when the answer's code
 * is 0. A DeviceBean posted on EventBus also reloads the bound list; the screen is registered from
 * onCreate to onDestroy. The types are loaded once, from onCreate.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.DeviceBindDetail;
import com.elvitec.pat.mhealthcare.net.api.DeviceBindRequest;
import com.elvitec.pat.mhealthcare.net.api.deviceauth.DeviceActiveBind;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.elvitec.pat.mhealthcare.ui.bean.DeviceBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import modulebase.net.res.authorize.SearchPersonRes;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

/**
 * The login user's bound devices, each to activate (while it is not) or unbind, and below them
 * the device types, each opening BindDeviceActivity to bind one.
 */
public class MyDeviceActivity extends BaseActivity {

    /**
     * Holds one inflated row per bound device; it is emptied before each refill so that reloads
     * don't stack rows.
     */
    private LinearLayout devicesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_devices);
        setBarColor();
        setBarBack();
        setBarTvText(1, getString(R.string.health_devices_title));
        devicesLayout = (LinearLayout) findViewById(R.id.ll_devices);
        EventBus.getDefault().register(this);
        // Bound devices and device types load as two separate requests; neither waits on the
        // other.
        loadData();
        loadTypes();
    }

    @Override
    protected void loadData() {
        DeviceBindDetail request = new DeviceBindDetail(this);
        request.getRequest().setLoginUserId(application.getUser().id);
        request.setListener(new DeviceBindDetail.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                MyDeviceRes res = (MyDeviceRes) response;
                // On a non-zero code the old rows stay shown and only the message is toasted.
                if (res.getCode() != 0) {
                    ToastUtil2.showToast(res.getMsg());
                    return;
                }
                // Cleared only once the answer is good, such as after an activate, an unbind or a
                // new bind.
                devicesLayout.removeAllViews();
                // Expects an answer with code 0 to carry a list, even an empty one.
                for (MyDeviceRes.MyDeviceDetails3 device : res.list) {
                    View row = LayoutInflater.from(MyDeviceActivity.this).inflate(R.layout.item_health_device, devicesLayout, false);
                    ((TextView) row.findViewById(R.id.tv_name)).setText(getString(R.string.health_device_row,
                            device.specificationName, device.imei));
                    View activate = row.findViewById(R.id.tv_activate);
                    // activeFlag "1" hides the button; any other value, null included, shows it.
                    activate.setVisibility("1".equals(device.activeFlag) ? View.GONE : View.VISIBLE);
                    // Each row captures its own bind id, which is the row's id, not the device
                    // type's deviceId.
                    activate.setOnClickListener(v -> activate(device.id));
                    row.findViewById(R.id.tv_unbind).setOnClickListener(v -> unbind(device.id));
                    devicesLayout.addView(row);
                }
                // tv_none shows only when the user has no bound devices.
                findViewById(R.id.tv_none).setVisibility(res.list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errStr) {
                ToastUtil2.showToast(errStr);
            }
        });
        request.request();
    }

    /** The device types to bind one of. */
    private void loadTypes() {
        DeviceBindDetail request = new DeviceBindDetail(this);
        // The same request class, switched to the device type list; no user id is set for it.
        request.switchToSpecificationList();
        request.setListener(new DeviceBindDetail.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                MyDeviceRes res = (MyDeviceRes) response;
                if (res.getCode() != 0) {
                    ToastUtil2.showToast(res.getMsg());
                    return;
                }
                // Rows are appended without clearing, so this method must run only once; it is
                // called from onCreate.
                LinearLayout typesLayout = (LinearLayout) findViewById(R.id.ll_types);
                for (MyDeviceRes.MyDeviceDetails3 type : res.list) {
                    TextView row = (TextView) LayoutInflater.from(MyDeviceActivity.this)
                            .inflate(R.layout.item_health_device_type, typesLayout, false);
                    row.setText(type.specificationName);
                    // The tapped type is handed to BindDeviceActivity, which binds a device of
                    // that type.
                    row.setOnClickListener(v -> IntentUtil.startActivity(BindDeviceActivity.class, type));
                    typesLayout.addView(row);
                }
            }

            @Override
            public void onError(String errStr) {
                ToastUtil2.showToast(errStr);
            }
        });
        request.request();
    }

    /**
     * Activates one bind by its id; the answer comes back as a SearchPersonRes read for code and
     * msg.
     */
    private void activate(String bindId) {
        DeviceActiveBind request = new DeviceActiveBind(this);
        request.getRequest().loginUserId = application.getUser().id;
        request.getRequest().id = bindId;
        request.setListener(new DeviceActiveBind.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                SearchPersonRes res = (SearchPersonRes) response;
                // A null answer toasts a busy-server message and leaves the list as it is.
                if (res == null) {
                    ToastUtil2.showToast("服务器繁忙，请稍后再试");
                    return;
                }
                // The server's message is toasted whatever the code. Only code 0 reloads, which
                // then hides the now-active row's button.
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode() == 0) {
                    loadData();
                }
            }

            @Override
            public void onError(String errStr) {
                dismissLoading();
                ToastUtil2.showToast(errStr);
            }
        });
        // The loading state is shown before the request and dismissed in both callbacks.
        showLoading();
        request.request();
    }

    private void unbind(String bindId) {
        DeviceBindRequest request = new DeviceBindRequest(this);
        // After markUnbind, the request carries only the login user id and the bind id.
        request.markUnbind();
        request.getRequest().setLoginUserId(application.getUser().id);
        request.getRequest().id = bindId;
        request.setListener(new DeviceBindRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                MyDeviceRes res = (MyDeviceRes) result;
                ToastUtil2.showToast(res.getMsg());
                if (res.getCode() == 0) {
                    loadData();
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });
        showLoading();
        request.request();
    }

    /** BindDeviceActivity bound a device. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DeviceBean event) {
        // Reloads so that the device just bound shows in the list.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it, a destroyed screen would still receive
        // DeviceBean events.
        EventBus.getDefault().unregister(this);
    }
}
