/*
 * Fills a RecordListActivity with points records: the adapter and request are made here, and
 * showList binds them and sends the first request.
 */
package mmine.ui.integral;

import android.os.Bundle;

import mmine.net.request.IntegralRecordsRequest;
import mmine.net.res.integral.IntegralRecordRes;
import mmine.ui.RecordListActivity;

/**
 * 我的积分: the login user's points records.
 */
public class MMineIntegralActivity2 extends RecordListActivity<IntegralRecordRes> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("我的积分", new IntegralRecordAdapter(this), new IntegralRecordsRequest(this));
    }
}
