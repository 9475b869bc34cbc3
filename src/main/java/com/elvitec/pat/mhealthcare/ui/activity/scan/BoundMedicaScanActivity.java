/*
 * Starts scanning as soon as the base activity initialises, then posts each scanned string as a
 * ScanEventBean on the default EventBus and finishes; the format and UUID are dropped.
 */
package com.elvitec.pat.mhealthcare.ui.activity.scan;

import com.elvitec.pat.mhealthcare.ui.bean.ScanEventBean;

import modulebase.scan.activity.BaseScanActivity;

import org.greenrobot.eventbus.EventBus;

public class BoundMedicaScanActivity extends BaseScanActivity {

    @Override
    protected void onInitScan() {
        startScan();
    }

    @Override
    protected void onScanResult(String result, String format, String UUID) {
        ScanEventBean eventBean = new ScanEventBean();
        eventBean.result = result;
        EventBus.getDefault().post(eventBean);
        finish();
    }
}
