/*
 * Shows a granted user's data with no deletion. The grant arrives as the serializable extra
 * "bean"; its names form the title, and its grantUserId and typeKey select the data. Blood
 * pressure and bracelet loads reuse the show methods of BloodPressureActivity and
 * HandRingActivity.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.BloodPressureListRequest;
import com.elvitec.pat.mhealthcare.net.res.BloodPressureRes;
import com.example.mmapgaode.net.api.HandRingDataTask;
import com.example.mmapgaode.net.res.HandRingDataRes;

import modulebase.net.res.authorize.SearchAllDataRes;

/**
 * The data another user granted the login user: with arg0 "1" their blood pressure, with "2"
 * their bracelet days.
 */
public class HealthcareActivity extends ReadingsActivity {

    private SearchAllDataRes.AllDataRes grant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before showReadings, which calls loadData, which needs grant set.
        grant = (SearchAllDataRes.AllDataRes) getIntent().getSerializableExtra("bean");
        showReadings(grant.grantUserName + " " + grant.typeName);
    }

    @Override
    protected void loadData() {
        // Any arg0 other than "2", including none, loads blood pressure.
        if ("2".equals(getStringArg("arg0"))) {
            loadBracelet();
            return;
        }
        BloodPressureListRequest request = new BloodPressureListRequest(this);
        // Marks the list request for granted data; grantUserId and typeKey then name whose data
        // and of which type.
        request.markGrantShow();
        request.getRequest().grantUserId = grant.grantUserId;
        request.getRequest().typeKey = grant.typeKey;
        request.setListener(new BloodPressureListRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                // heartRate false and own false: pressure rows without 删除.
                BloodPressureActivity.show(HealthcareActivity.this, (BloodPressureRes) result, false, false);
            }

            @Override
            public void onError(String msg) {
                onReadings(null, msg);
            }
        });
        request.request();
    }

    private void loadBracelet() {
        HandRingDataTask task = new HandRingDataTask(this);
        // The bracelet task is switched the same way before its grant fields are filled; its login
        // user id is left unset.
        task.switchToGrantService();
        task.getRequest().grantUserId = grant.grantUserId;
        task.getRequest().typeKey = grant.typeKey;
        task.setListener(new HandRingDataTask.HandRingDataCallback() {
            @Override
            public void onSuccess(Object result) {
                HandRingActivity.show(HealthcareActivity.this, (HandRingDataRes) result);
            }

            @Override
            public void onFailure(String msg) {
                onReadings(null, msg);
            }
        });
        task.request();
    }
}
