package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.mdrugs.R;

import com.library.baseui.utils.number.NumberUtil;

import modulebase.ui.base.BaseActivity;

/**
 * What a drug order awaiting payment costs (arg0: the amount, arg1: the order number, arg2: the
 * seconds left before it is cancelled). Payment goes through WeChat or Alipay, which pay nothing
 * here, so the order stays unpaid.
 */
public class DrugPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_pay);
        setBarColor();
        setBarBack();
        setBarTvText(1, getString(R.string.drugs_pay_title));
        ((TextView) findViewById(R.id.tv_money)).setText("￥" + getStringArg("arg0"));
        ((TextView) findViewById(R.id.tv_order_number)).setText(getString(R.string.drugs_order_number, getStringArg("arg1")));
        int minutes = NumberUtil.parseInt(getStringArg("arg2")) / 60;
        ((TextView) findViewById(R.id.tv_time)).setText(getString(R.string.drugs_pay_time, minutes));
    }
}
