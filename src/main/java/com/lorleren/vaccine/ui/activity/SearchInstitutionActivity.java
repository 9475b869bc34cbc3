/*
 * Lists vaccination institutions for one classification id, page by page, and opens
 * VaccineConfirmActivity for the one that is tapped. onCreate reads the classification id and the
 * vaccine bean from the intent, sets up the list and a scroll listener, and loads page 1. Each
 * load appends its page to the shared institutions list; the first successful page creates the
 * adapter, and later pages only notify it. pageNum, loadingPage and isLastPage stop scrolling from
 * starting overlapping or extra requests, and a failed request rolls the page number back.
 * Location updates, once started, store latitude and longitude and are removed in onDestroy.
 */
package com.lorleren.vaccine.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorleren.vaccine.R;
import com.lorleren.vaccine.net.api.VaccineInstitutionList;
import com.lorleren.vaccine.net.req.VaccineInstitutionListReq;
import com.lorleren.vaccine.net.res.VaccineInstitutionListRes;
import com.lorleren.vaccine.net.res.VaccineListRes;
import com.lorleren.vaccine.ui.adapter.InstitutionAdapter;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

public class SearchInstitutionActivity extends BaseActivity {
    private EditText searchEdit;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private InstitutionAdapter adapter;

    private String classificationId;

    private double latitude;
    private double longitude;
    /**
     * The bean from the intent, passed on unchanged to the confirm screen when an institution is
     * tapped.
     */
    private VaccineListRes.VaccineList vaccineList;


    /**
     * The order matters because requestLocation checks index 1 (fine) and index 0 (coarse), and
     * both must be granted.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Paging state: pageNum is the page requested most recently, loadingPage is true while a
     * scroll-triggered request is in flight, and isLastPage comes from the last successful reply.
     */
    private boolean isLastPage = false;
    private boolean loadingPage = false;
    private int pageNum = 1;
    /**
     * Holds every loaded page in order. The adapter is built on this same list, so appending and
     * notifying is enough to show a new page, and click positions index into it.
     */
    ArrayList<VaccineInstitutionListRes.VaccineInstitutionListObjDe> institutions = new ArrayList<>();


    /**
     * 请求定位
     */
    private void requestLocation() {
        // Both permissions are needed. If either is missing, only a toast is shown and nothing is
        // requested here. With both granted, network-provider updates come at most every 1000 ms,
        // with no minimum distance, and go to locationListener.
        if (ActivityCompat.checkSelfPermission(activity, permissions[1]) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil2.showToast("请通过位置权限申请");
        } else {
            LocationManager locationManager =
                    (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // When the network provider is off, no updates are registered and only a toast is
            // shown.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // 监视地理位置变化
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            } else {   // 没有可用的位置提供器
                ToastUtil2.showToast("请打开定位权限");
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every request code takes the default branch, which looks only at the first result; a
        // denial shows a toast.
        switch (requestCode) {
            default:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("权限log", "授权了");
                } else {
                    ToastUtil2.showToast("请通过位置权限申请，否则定位测距功能将不可用");
                }
                break;
        }

        // Only request code 321 goes on to start location. requestLocation checks the permissions
        // again itself, so a denial ends in its toast as well.
        if (requestCode == 321) {  //定位
            requestLocation();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_institution);
        setBarColor();
        setBarBack();
        setBarTvText(1, "疫苗预约");
        classificationId = getStringArg("arg0");
        vaccineList = (VaccineListRes.VaccineList) getIntent().getSerializableExtra("bean");

        findViewById(R.id.iv_back).setOnClickListener(this);
        searchEdit = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with the last fully visible row within two of the end,
                    // the next page is requested unless one is already loading. For example, row
                    // 18 of 20 items qualifies, since 18 >= 20 - 2. On the last page the loading
                    // footer is switched off instead.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= institutions.size() - 2 && !loadingPage) {
                        if (!isLastPage) {
                            adapter.setLoading(true);
                            // pageNum is raised before the call so that loadInstitutions sends the
                            // new page; the callbacks lower it again on failure.
                            pageNum++;
                            loadingPage = true;
                            loadInstitutions();
                        } else {
                            adapter.setLoading(false);
                        }
                    }
                }
            }
        });
        loadInstitutions();
    }


    /**
     * Sends one page request for the current pageNum, as a string, with the logged-in user's id
     * and the classification id from the intent.
     */
    private void loadInstitutions() {
        VaccineInstitutionList institutionList = new VaccineInstitutionList(this);
        VaccineInstitutionListReq request = institutionList.getRequest();
        request.loginUserId = application.getUser().id;
        request.classificationId = classificationId;
        request.pageNum = "" + pageNum;
        request.cityCode = "110100";
        institutionList.setListener(new VaccineInstitutionList.VaccineInstitutionListListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                // Cleared on every reply, good or bad, so the scroll listener can request again.
                loadingPage = false;
                if (adapter != null) {
                    adapter.setLoading(false);
                }
                VaccineInstitutionListRes res = (VaccineInstitutionListRes) result;
                if (res.code == 0) {
                    VaccineInstitutionListRes.VaccineInstitutionListObj obj = res.obj;
                    // With no obj the call returns early: nothing is appended, isLastPage keeps
                    // its old value and pageNum stays where it is.
                    if (obj == null) {
                        return;
                    }
                    isLastPage = obj.lastPage;
                    ArrayList<VaccineInstitutionListRes.VaccineInstitutionListObjDe> pageInstitutions =
                            obj.classificationDetailList;
                    if (pageInstitutions != null) {
                        institutions.addAll(pageInstitutions);
                    }
                    // The adapter is created on the first successful page that has an obj, even
                    // when that page's list is null or empty.
                    if (adapter == null) {
                        adapter = new InstitutionAdapter(institutions, getResources(), SearchInstitutionActivity.this);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new InstitutionAdapter.InstitutionClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Passes the bean this activity received, together with the
                                // institution id as a string and its name.
                                IntentUtil.startActivity(VaccineConfirmActivity.class, SearchInstitutionActivity.this.vaccineList,
                                        "" + institutions.get(position).id,
                                        institutions.get(position).organizationName);
                            }
                        });
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Undoes the scroll listener's increment so the same page is asked for next
                    // time; page 1 is never lowered. For example, a failed page 3 sets pageNum
                    // back to 2.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error_message) {
                dismissLoading();
                loadingPage = false;
                if (adapter != null) {
                    adapter.setLoading(false);
                }
                if (pageNum > 1) {
                    pageNum--;
                }
                ToastUtil2.showToast(error_message);
            }
        });
        showLoading();
        institutionList.request();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Removes the listener whether or not updates were ever requested.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    /**
     * //定义位置监听器
     */
    private LocationListener locationListener = new LocationListener() {
        //当位置改变时触发
        public void onLocationChanged(Location location) {
            // Only onLocationChanged acts, keeping the newest coordinates; the other callbacks are
            // empty.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    @Override
    protected void onViewClick(int vId) {
        // The back icon closes the screen; any other id is handed to the base class.
        if (vId == R.id.iv_back) {
            finish();
        } else {
            super.onViewClick(vId);
        }
    }
}
