/*
 * Loads the login user's glucose readings and keeps the raw readings alongside the text rows, so a
 * tap can hand the tapped reading to AddMarkActivity. It is registered on EventBus from onCreate
 * to onDestroy and reloads whenever a MyRefreshBean arrives. Deletion reuses the base delete flow,
 * with the request switched to the glucose delete.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.BloodGlucoseListRequest;
import com.elvitec.pat.mhealthcare.net.api.BloodPressureDeleteRequest;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;
import com.elvitec.pat.mhealthcare.ui.bean.MyRefreshBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;

/**
 * The login user's glucose readings, newest first, with the standard each was marked with. A
 * reading opens AddMarkActivity to mark it, and can be deleted.
 */
public class BloodSugarActivity extends ReadingsActivity {

    /**
     * Kept in the same order as the shown rows, so a row position indexes the reading it shows; it
     * is refilled on each answer.
     */
    private final ArrayList<BloodSugarRes.SugarData> readings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        showReadings(getString(R.string.health_glucose_title));
    }

    @Override
    protected void loadData() {
        BloodGlucoseListRequest request = new BloodGlucoseListRequest(this);
        request.setListener(new BloodGlucoseListRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                BloodSugarRes res = (BloodSugarRes) result;
                ArrayList<String> rows = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                // Cleared before refilling so that positions match the new rows.
                readings.clear();
                if (res.list != null) {
                    readings.addAll(res.list);
                    for (BloodSugarRes.SugarData data : res.list) {
                        rows.add(getString(R.string.health_glucose_row, data.measureTime, data.glucose,
                                data.stdName == null ? "" : data.stdName));
                        ids.add(data.id);
                    }
                }
                onReadings(res.code == 0 ? rows : null, ids, res.msg);
            }

            @Override
            public void onError(String msg) {
                onReadings(null, msg);
            }
        });
        request.request();
    }

    @Override
    protected void onReadingClick(int position) {
        // The tapped position indexes readings, which holds the reading itself, not just its text
        // row.
        IntentUtil.startActivity(AddMarkActivity.class, readings.get(position));
    }

    @Override
    protected BloodPressureDeleteRequest deleteRequest() {
        BloodPressureDeleteRequest request = super.deleteRequest();
        // The base setup of the login user id and reading id is kept; only the service changes.
        request.switchToGlucoseDelete();
        return request;
    }

    /** A reading was marked. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MyRefreshBean event) {
        // Reloads so that the standard just marked shows in its row.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
