package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.BloodGlucoseListRequest;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;

import java.util.ArrayList;

/**
 * The login user's glucose readings, newest first, with the standard each was marked with.
 */
public class BloodSugarActivity extends ReadingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
                if (res.list != null) {
                    for (BloodSugarRes.SugarData data : res.list) {
                        rows.add(getString(R.string.health_glucose_row, data.measureTime, data.glucose,
                                data.stdName == null ? "" : data.stdName));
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
