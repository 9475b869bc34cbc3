/*
 * Fills a RecordListActivity with payment records; this adapter takes no context, and showList
 * binds it and sends the first request.
 */
package mmine.ui.pay;

import android.os.Bundle;

import mmine.net.request.PayRecordsRequest;
import mmine.net.res.pay.PayRecordRes;
import mmine.ui.RecordListActivity;

/**
 * 缴费记录: the login user's payments and refunds.
 */
public class MMinePayRecordActivity extends RecordListActivity<PayRecordRes> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList("缴费记录", new PayRecordAdapter(), new PayRecordsRequest(this));
    }
}
