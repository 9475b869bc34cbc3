package com.example.mmapgaode.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import modulebase.R;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.NurseAddressEvent;
import modulebase.util.common.ToastUtil2;

/**
 * The map module's place picker for a service address. No map SDK runs here: the place the user
 * types stands in for the one picked on the map. Started with the province code ("arg0") and the
 * coordinates to start from ("arg1" latitude, "arg2" longitude); confirming posts a
 * NurseAddressEvent with the typed place and those coordinates and closes the screen.
 */
public class NurseServiceAddressGActivity extends BaseActivity {

    private EditText placeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity_place);
        setBarColor();
        setBarBack();
        setBarTvText(1, "选择地址");
        placeEt = (EditText) findViewById(R.id.place_name_et);
        findViewById(R.id.place_submit_tv).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(int id) {
        if (id != R.id.place_submit_tv) {
            return;
        }
        String name = placeEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToast("请输入街道或地点");
            return;
        }
        NurseAddressEvent event = new NurseAddressEvent();
        event.setName(name);
        event.setLatPoint(getStringArg("arg1"));
        event.setLonPoint(getStringArg("arg2"));
        EventBus.getDefault().post(event);
        finish();
    }
}
