/*
 * Loads the login user's blood pressure list and turns each reading into one text row, either a
 * pressure row or a heart rate row, depending on the start argument. The static show is shared
 * with HealthcareActivity, which passes own as false so a granted user's readings offer no
 * deletion.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.BloodPressureListRequest;
import com.elvitec.pat.mhealthcare.net.res.BloodPressureRes;

import java.util.ArrayList;

/**
 * The login user's blood pressure readings, newest first; started with arg0 "2", their heart
 * rates. Each can be deleted.
 */
public class BloodPressureActivity extends ReadingsActivity {

    private boolean heartRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any arg0 other than "2", including none, shows blood pressure.
        heartRate = "2".equals(getStringArg("arg0"));
        showReadings(getString(heartRate ? R.string.health_heart_rate_title : R.string.health_pressure_title));
    }

    @Override
    protected void loadData() {
        BloodPressureListRequest request = new BloodPressureListRequest(this);
        request.setListener(new BloodPressureListRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                // own is true here, so the rows get their reading ids and each offers deletion.
                show(BloodPressureActivity.this, (BloodPressureRes) result, heartRate, true);
            }

            @Override
            public void onError(String msg) {
                onReadings(null, msg);
            }
        });
        request.request();
    }

    /**
     * Shows res's readings on screen (their heart rates when heartRate), deletable when own, or its
     * message when it failed.
     */
    static void show(ReadingsActivity screen, BloodPressureRes res, boolean heartRate, boolean own) {
        ArrayList<String> rows = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        // A null list with code 0 still counts as a successful, empty load.
        if (res.list != null) {
            for (BloodPressureRes.PressureData data : res.list) {
                rows.add(heartRate
                        ? screen.getString(R.string.health_heart_rate_row, data.measureTime, data.heartRate)
                        : screen.getString(R.string.health_pressure_row, data.measureTime, data.systolicPressure,
                        data.diastolicPressure));
                ids.add(data.id);
            }
        }
        // A non-zero code passes null rows, so onReadings toasts res.msg and marks the load
        // failed. When own is false, ids stay null, which hides 删除.
        screen.onReadings(res.code == 0 ? rows : null, own ? ids : null, res.msg);
    }
}
