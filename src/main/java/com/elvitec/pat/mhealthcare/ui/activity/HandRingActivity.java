/*
 * Loads the login user's bracelet data and turns each day into a text row of steps, heart rate,
 * calories and sleep. The static show is shared with HealthcareActivity for a granted user's
 * bracelet days. Rows are given without ids, so none offers deletion.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;

import com.elvitec.pat.mhealthcare.R;
import com.example.mmapgaode.net.api.HandRingDataTask;
import com.example.mmapgaode.net.res.HandRingDataRes;

import java.util.ArrayList;

/**
 * The login user's bracelet data, one row a day, newest first.
 */
public class HandRingActivity extends ReadingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showReadings(getString(R.string.health_ring_title));
    }

    @Override
    protected void loadData() {
        HandRingDataTask task = new HandRingDataTask(this);
        // Only the login user id is set here; HealthcareActivity fills the grant fields instead.
        task.getRequest().loginUserId = application.getUser().id;
        task.setListener(new HandRingDataTask.HandRingDataCallback() {
            @Override
            public void onSuccess(Object result) {
                show(HandRingActivity.this, (HandRingDataRes) result);
            }

            @Override
            public void onFailure(String msg) {
                onReadings(null, msg);
            }
        });
        task.request();
    }

    /** Shows res's bracelet days on screen, or its message when it failed. */
    static void show(ReadingsActivity screen, HandRingDataRes res) {
        // A null result is treated as a failed load with a busy-server message.
        if (res == null) {
            screen.onReadings(null, "服务器繁忙，请稍后再试");
            return;
        }
        ArrayList<String> rows = new ArrayList<>();
        if (res.list != null) {
            for (HandRingDataRes.HandRingData data : res.list) {
                rows.add(screen.getString(R.string.drugs_ring_row, data.measureTime, data.stepCount, data.heartRate,
                        data.calorie, data.sleepHours));
            }
        }
        // The two-argument onReadings passes null ids, so the delete button stays hidden.
        screen.onReadings(res.code == 0 ? rows : null, res.msg);
    }
}
