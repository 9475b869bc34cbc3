/*
 * Sends a review of a received order through the shared order-text form. It takes the order number
 * from the "bean" extra instead of arg0 and sends the request through DrugEvaluateManager.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugEvaluateManager;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;

/**
 * The review of a received drug order, started with the order as its bean.
 */
public class DrugEvaluateActivity extends DrugOrderTextActivity {

    private DrugEvaluateManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showForm(getString(R.string.drugs_evaluate_title), getString(R.string.drugs_evaluate_hint));
    }

    @Override
    protected String orderNumber() {
        // Read from the intent each time it is called: once by showForm and again on every submit.
        return ((DrugSubmitOrderRes.DrugSubmitOrderDetails) getIntent().getSerializableExtra("bean")).getOrderNumber();
    }

    @Override
    protected DrugDetailsReq newRequest() {
        // Makes a new manager per submit; the field keeps it so send can fire the request this
        // method returned.
        manager = new DrugEvaluateManager(this);
        manager.setOnResultListener(this);
        return manager.getRequest();
    }

    @Override
    protected void send(DrugDetailsReq req) {
        manager.request();
    }
}
