package com.elvitec.pat.mhealthcare.ui.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvitec.pat.mhealthcare.R;

import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

/**
 * A list of the login user's readings of one kind, one text row each, loaded by loadData.
 */
abstract class ReadingsActivity extends BaseActivity {

    private ArrayAdapter<String> adapter;

    /** Shows the empty list under title and loads it. */
    protected void showReadings(String title) {
        setContentView(R.layout.activity_health_readings, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_readings)).setAdapter(adapter);
        loadData();
    }

    /** rows: the loaded rows; null when the load failed with msg. */
    protected void onReadings(List<String> rows, String msg) {
        if (rows == null) {
            ToastUtil2.showToast(msg);
            loadingFailed();
            return;
        }
        adapter.clear();
        adapter.addAll(rows);
        loadingSucceed(rows.isEmpty(), true);
    }
}
