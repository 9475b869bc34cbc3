/*
 * Requests one order's details for the order number in arg0 and shows only the carrier and waybill
 * number, with GetDrugOrderDetailsRes as the answer type.
 */
package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugOrderDetailsManager;
import com.example.mdrugs.net.res.GetDrugOrderDetailsRes;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

/**
 * The carrier and waybill number of a shipped drug order (arg0: its number).
 */
public class DrugQueryLogisticsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_logistics);
        setBarColor();
        setBarBack();
        setBarTvText(1, getString(R.string.drugs_logistics_title));
        DrugOrderDetailsManager manager = new DrugOrderDetailsManager(this);
        // The user id and the order number are both filled before request() fires the call.
        manager.getRequest().setLoginUserId(application.getUser().id);
        manager.getRequest().setOrderNumber(getStringArg("arg0"));
        manager.setOnResultListener(new AnswerListener(this) {
            @Override
            protected void onAnswer(Object res) {
                GetDrugOrderDetailsRes answer = (GetDrugOrderDetailsRes) res;
                // A non-zero code shows the message and leaves the two text views as the layout
                // set them.
                if (answer.getCode() != 0) {
                    ToastUtil2.showToast(answer.getMsg());
                    return;
                }
                ((TextView) findViewById(R.id.tv_express_company)).setText(answer.getObj().expressCompany);
                ((TextView) findViewById(R.id.tv_express_number)).setText(answer.getObj().expressNumber);
            }
        });
        // AnswerListener closes this whether the request succeeds or fails.
        showLoading();
        manager.request();
    }
}
