/*
 * Lets the user add a new service address or edit one passed in as the "bean" extra, then saves it
 * through a save or update requester. The region comes from a province picker popup that reports
 * back through onPopupBack. The street comes from a separate picker screen whose NurseAddressEvent
 * reaches onBack over EventBus. While the screen is resumed, network location updates keep
 * latitude and longitude current, and those values are handed to the street picker. Fields set by
 * these callbacks, namely the three region codes, the two point strings and the default flag, are
 * read together by submit, which validates the displayed text and then creates or updates the
 * address.
 */
package dranodor.ui.activity.nurse;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.event.NurseAddressEvent;

import dranodor.R;
import dranodor.net.nurse.service.AddressSaveRequester;
import dranodor.net.nurse.service.AddressUpdateRequester;
import dranodor.net.nurse.service.ProvinceRequester;
import dranodor.net.req.nurse.AddAddressReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.NurseChooseableRes;
import dranodor.ui.event.EmptyEvent;
import dranodor.ui.event.NurseAddressEvent2;
import dranodor.ui.view.AddressPickerPopup;

import lorrizo.ui.activity.cards.CardActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe:添加服务地址
 */

public class AddServiceAddressActivity extends CardActivity {

    private TextView provinceText, streetText;
    private EditText doorEdit;
    private CheckBox defaultCheckBox;

    /**
     * Sent as the request's default flag. It becomes 1 when the checkbox is checked or the toolbar
     * option is used, and 0 when the checkbox is unchecked; nothing else changes it, including
     * edit mode.
     */
    private int defaultSelection = 0;//是 1 /否 0
    /**
     * A non-null value means edit mode: it picks the title, prefills the fields through
     * fillAddress and makes submit send an update carrying its id instead of a new save.
     */
    private AddressListRes.AddressDetails addressDetails;
    /**
     * Set by fillAddress in edit mode or by onPopupBack when a region is picked; an empty cityCode
     * blocks the street picker in onClick.
     */
    private String provinceCode, cityCode, countryCode;
    private AddressSaveRequester addAddressTask;
    private AddressUpdateRequester editAddressTask;
    /**
     * Coordinates of the chosen address kept as strings, taken from the stored "lon,lat" value or
     * from a NurseAddressEvent, and sent back joined lon first.
     */
    private String latPoint, lonPoint;

    /**
     * The device's latest network fix, 0.0 until the first one arrives; these are only passed to
     * the street picker.
     */
    private double latitude;
    private double longitude;
    private ProvinceRequester provinceTask;
    private ArrayList<NurseChooseableRes.ProvinceDe> provinces;
    AddressPickerPopup provincePopup;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so updates start again after onPause has removed them, for example
        // on return from the street picker.
        requestLocationPermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Unregisters the listener that startLocation registered, so no fixes are delivered while
        // the screen is paused.
        locationManager.removeUpdates(locationListener);
    }

    private boolean firstLocate = true;
    private String[] locationPermissions = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};

    private void requestLocationPermission() {
        // Below API 23, permissions are granted at install, so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断Android版本是否是Android6.0
            // Asks only when both permissions are denied; either one is enough for startLocation's
            // check to pass.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Request code 321 is the only code that onRequestPermissionsResult acts on.
                ActivityCompat.requestPermissions(activity, locationPermissions, 321);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    private void startLocation() {
        // At least one location permission must be granted here. With neither granted, this shows
        // the toast and returns without starting updates.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil2.showToast("请通过位置权限申请");
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is used; when it is off, no updates start and latitude and
        // longitude keep their previous values.
        if (locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            // A 1000 ms minimum interval with a 0 m minimum distance delivers at most about one
            // fix per second, whatever the movement.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1 * 1000, 0, locationListener);
        } else {
            ToastUtil2.showToast("请打开定位权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and it decides only between the log line and the
        // toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("权限log", "授权了");
        } else {
            ToastUtil2.showToast("请通过位置权限申请");
        }
        // startLocation rechecks the permissions itself, so after a denial this call only shows
        // its toast and returns.
        if (requestCode == 321) {
            startLocation();
        }
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        // 当坐标改变时触发此函数
        @Override
        public void onLocationChanged(Location location) {
            // Each fix overwrites both values; they are read when the street row is tapped.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_address);
        // The presence of this extra decides between add and edit mode.
        addressDetails = (AddressListRes.AddressDetails) getIntent().getSerializableExtra("bean");
        setBarBack();
        setBarColor();
        setBarTvText(2, "");
        initViews();
        if (addressDetails == null) {
            setBarTvText(1, "新增服务地址");
        } else {
            setBarTvText(1, "修改服务地址");
            fillAddress();
        }
        // Registration lets onBack receive NurseAddressEvent posts; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        if (provinceTask == null) {
            provinceTask = new ProvinceRequester(this);
        }
        provinceTask.setListener(new ProvinceRequester.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                NurseChooseableRes res = (NurseChooseableRes) data;
                // provinces is filled only on code 0. Until then a tap on the province row requests
                // the list again.
                if (res.getCode() == 0) {
                    provinces = res.getObj();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast("" + error);
            }
        });
        // Fetched at once so the list is usually ready before the province row is tapped.
        provinceTask.request();
    }

    private void fillAddress() {
        String province = addressDetails.getProvinceName();
        String city = addressDetails.getCityName();
        String country = addressDetails.getCountryName();
        String street = addressDetails.getStreet();
        String door = addressDetails.getDetailAddress();
        provinceCode = addressDetails.getProvinceCode();
        cityCode = addressDetails.getCityCode();
        countryCode = addressDetails.getCountryCode();
        // Shows the region as province-city-county, the same layout onPopupBack writes; submit
        // checks only that this text is not empty.
        provinceText.setText(province + "-" + city + "-" + country);
        streetText.setText(street);
        doorEdit.setText(door);
        //经纬度
        String addressLongitudeLatitude = addressDetails.addressLongitudeLatitude;
        if (TextUtils.isEmpty(addressLongitudeLatitude)) {
            return;
        }
        // The stored value is lon first: "120.1,30.2" gives lonPoint "120.1" and latPoint "30.2".
        // With fewer than two parts, both fields keep their earlier values.
        String[] split = addressLongitudeLatitude.split(",");
        if (split != null && split.length >= 2) {
            lonPoint = split[0];
            latPoint = split[1];
        }
    }

    private void initViews() {
        findViewById(R.id.rv_province).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.rl_street).setOnClickListener(this);
        defaultCheckBox = (CheckBox) findViewById(R.id.cb_default);
        streetText = (TextView) findViewById(R.id.tv_street);
        doorEdit = (EditText) findViewById(R.id.et_door);
        provinceText = (TextView) findViewById(R.id.tv_province);
        streetText.setOnClickListener(this);
        // Keeps defaultSelection in step with the checkbox on every toggle.
        defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaultSelection = 1;
                } else {
                    defaultSelection = 0;
                }
            }
        });
    }

    @Override
    protected void onOptionClick() {
        // Forces the default flag to 1 before submitting, without changing the checkbox.
        defaultSelection = 1;
        submit();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rv_province) {
            // If the list has not loaded, the tap only retries the request and opens nothing; a
            // later tap after success shows the popup.
            if (provinces == null) {
                provinceTask.request();
                return;
            }
            // The popup is built once and reused, but its listener and province list are set again
            // on each open.
            if (provincePopup == null) {
                provincePopup = new AddressPickerPopup(this);
            }
            provincePopup.setOnPopupBackListener(this);
            provincePopup.setProvinces(provinces, 0, 0);
            provincePopup.showLocation(Gravity.BOTTOM);
            return;
        } else if (vId == R.id.tv_street || vId == R.id.rl_street) {
            // The street picker needs a chosen region, so the city code must be set first.
            if (TextUtils.isEmpty(cityCode)) {
                ToastUtil2.showToast("请先选择省市区");
                return;
            }
            // Passes the province code and the current fix as strings; before the first fix the
            // coordinates arrive as "0.0" and "0.0".
            IntentUtil.startActivity(application.getActivityClass("NurseServiceAddressGActivity"), new String[]{provinceCode + "", latitude + "", longitude + ""});
            return;
        } else if (vId == R.id.tv_next) {
            submit();
            return;
        }
        // Any other view id falls through to the base class handler.
        super.onClick(v);
    }

    private void submit() {
        // Validation reads the displayed text in the order region, street, door; the first empty
        // one shows its toast and stops the submit.
        String province = provinceText.getText().toString().trim();
        String street = streetText.getText().toString().trim();
        String door = doorEdit.getText().toString().trim();
        if (TextUtils.isEmpty(province)) {
            ToastUtil2.showToast("请选择省市区");
            return;
        } else if (TextUtils.isEmpty(street)) {
            ToastUtil2.showToast("请输入详细街道地址");
            return;
        } else if (TextUtils.isEmpty(door)) {
            ToastUtil2.showToast("请输入详细门牌号");
            return;
        }
        if (addressDetails == null) {
            saveAddress(street, door);
        } else {
            if (editAddressTask == null) {
                editAddressTask = new AddressUpdateRequester(this);
            }
            // Refreshes application from the session so the logged-in user's id can be read.
            application = ActivityRouter.getInstance();
            String id = application.getUser().id;
            AddAddressReq req = editAddressTask.getRequest();
            req.setCityCode(cityCode);
            req.setCountryCode(countryCode);
            req.setProvinceCode(provinceCode);
            req.setLoginUserId(id);
            req.setStreet(street);
            req.setDetailAddress(door);
            req.setDefaultSelection(defaultSelection);
            req.setAddressId(addressDetails.getId());
            // Joined lon first, the same order that fillAddress splits, so an edited address keeps
            // its stored layout.
            req.setAddressLongitudeLatitude(lonPoint + "," + latPoint);
            editAddressTask.setListener(new AddressUpdateRequester.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoading();
                    AddressListRes res = (AddressListRes) data;
                    if (res != null) {
                        int code = res.getCode();
                        boolean succ = res.isSucc();
                        // Success requires both code 0 and the succ flag; a null response only
                        // clears the loading indicator.
                        if (code == 0 && succ) {
                            EventBus.getDefault().post(new EmptyEvent());
                            finish();
                        } else {
                            ToastUtil2.showToast("" + res.getMsg());
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoading();
                    ToastUtil2.showToast("" + error);
                }
            });
            editAddressTask.request();
            showLoading();
        }
    }

    private void saveAddress(String street, String door) {
        if (addAddressTask == null) {
            addAddressTask = new AddressSaveRequester(this);
        }
        // Same session refresh as the update path, so the user id reflects the current login.
        application = ActivityRouter.getInstance();
        String id = application.getUser().id;
        AddAddressReq req = addAddressTask.getRequest();
        req.setCityCode(cityCode);
        req.setCountryCode(countryCode);
        req.setProvinceCode(provinceCode);
        req.setLoginUserId(id);
        req.setStreet(street);
        req.setDetailAddress(door);
        req.setDefaultSelection(defaultSelection);
        req.setAddressLongitudeLatitude(lonPoint + "," + latPoint);
        Log.e(" req ", req.toString());
        addAddressTask.request();
        addAddressTask.setListener(new AddressSaveRequester.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                AddressListRes res = (AddressListRes) data;
                if (res != null) {
                    int code = res.getCode();
                    boolean succ = res.isSucc();
                    if (code == 0 && succ) {
                        EventBus.getDefault().post(new EmptyEvent());
                        finish();
                    } else {
                        ToastUtil2.showToast("" + res.getMsg());
                    }
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        showLoading();
    }


    @Override
    public void onPopupBack(int effectType, int actionType, Object obj) {
        // Only results with effect type 11113 are read here, and obj is then cast to
        // NurseAddressEvent2; every result still goes on to super.
        if (effectType == 11113) {
            NurseAddressEvent2 req = (NurseAddressEvent2) obj;
            provinceText.setText(req.getProvinceName() + "-" + req.getCityName() + "-" + req.getCountyName());
            cityCode = req.getCityCode();
            provinceCode = req.getProvinceCode();
            countryCode = req.getCountyCode();
        }
        super.onPopupBack(effectType, actionType, obj);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(NurseAddressEvent res) {
        streetText.setText(res.getName());
        // A street pick replaces the street text and both point strings together, so the
        // coordinates always match the shown street.
        latPoint = res.getLatPoint();
        lonPoint = res.getLonPoint();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
