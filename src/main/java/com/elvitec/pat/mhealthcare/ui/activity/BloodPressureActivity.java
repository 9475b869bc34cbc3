package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.BloodPressureListRequest;
import com.elvitec.pat.mhealthcare.net.res.BloodPressureRes;

import java.util.ArrayList;

/**
 * The login user's blood pressure readings, newest first; started with arg0 "2", their heart
 * rates.
 */
public class BloodPressureActivity extends ReadingsActivity {

    private boolean heartRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        heartRate = "2".equals(getStringArg("arg0"));
        showReadings(getString(heartRate ? R.string.health_heart_rate_title : R.string.health_pressure_title));
    }

    @Override
    protected void loadData() {
        BloodPressureListRequest request = new BloodPressureListRequest(this);
        request.setListener(new BloodPressureListRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                BloodPressureRes res = (BloodPressureRes) result;
                ArrayList<String> rows = new ArrayList<>();
                if (res.list != null) {
                    for (BloodPressureRes.PressureData data : res.list) {
                        rows.add(heartRate
                                ? getString(R.string.health_heart_rate_row, data.measureTime, data.heartRate)
                                : getString(R.string.health_pressure_row, data.measureTime, data.systolicPressure,
                                data.diastolicPressure));
                    }
                }
                onReadings(res.code == 0 ? rows : null, res.msg);
            }

            @Override
            public void onError(String msg) {
                onReadings(null, msg);
            }
        });
        request.request();
    }
}
