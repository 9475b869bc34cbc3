/*
 * Sends a refund reason for the order in arg0 through the shared order-text form, using
 * DrugRefundManager.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugRefundManager;
import com.example.mdrugs.net.req.DrugDetailsReq;

/**
 * The refund application of a paid drug order.
 */
public class DrugRefunActivity extends DrugOrderTextActivity {

    private DrugRefundManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showForm(getString(R.string.drugs_refund_title), getString(R.string.drugs_refund_hint));
    }

    @Override
    protected DrugDetailsReq newRequest() {
        manager = new DrugRefundManager(this);
        manager.setOnResultListener(this);
        return manager.getRequest();
    }

    @Override
    protected void send(DrugDetailsReq req) {
        manager.request();
    }
}
