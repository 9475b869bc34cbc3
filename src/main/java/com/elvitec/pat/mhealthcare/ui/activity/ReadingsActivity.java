package com.elvitec.pat.mhealthcare.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.BloodPressureDeleteRequest;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;

import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

/**
 * A list of the login user's readings of one kind, one text row each, loaded by loadData; rows
 * given with their reading ids offer 删除.
 */
abstract class ReadingsActivity extends BaseActivity {

    private ArrayAdapter<String> adapter;
    /** The shown rows' reading ids when they can be deleted, else null. */
    private List<String> ids;

    /** Shows the empty list under title and loads it. */
    protected void showReadings(String title) {
        setContentView(R.layout.activity_health_readings, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, title);
        adapter = new ArrayAdapter<String>(this, R.layout.item_health_reading, R.id.tv_reading) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                row.findViewById(R.id.tv_reading).setOnClickListener(v -> onReadingClick(position));
                View delete = row.findViewById(R.id.tv_delete);
                delete.setVisibility(ids == null ? View.GONE : View.VISIBLE);
                delete.setOnClickListener(v -> delete(ids.get(position)));
                return row;
            }
        };
        ((ListView) findViewById(R.id.lv_readings)).setAdapter(adapter);
        loadData();
    }

    /** rows: the loaded rows; null when the load failed with msg. */
    protected void onReadings(List<String> rows, String msg) {
        onReadings(rows, null, msg);
    }

    /** As onReadings(rows, msg); ids: the rows' reading ids, which the rows then offer to delete. */
    protected void onReadings(List<String> rows, List<String> ids, String msg) {
        if (rows == null) {
            ToastUtil2.showToast(msg);
            loadingFailed();
            return;
        }
        this.ids = ids;
        adapter.clear();
        adapter.addAll(rows);
        loadingSucceed(rows.isEmpty(), true);
    }

    /** A tap on the reading of row position. */
    protected void onReadingClick(int position) {
    }

    /** The request that deletes one of this screen's readings: blood pressure unless switched. */
    protected BloodPressureDeleteRequest deleteRequest() {
        return new BloodPressureDeleteRequest(this);
    }

    private void delete(String id) {
        BloodPressureDeleteRequest request = deleteRequest();
        request.getRequest().setLoginUserId(application.getUser().id);
        request.getRequest().id = id;
        request.setListener(new BloodPressureDeleteRequest.ResultListener() {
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
}
