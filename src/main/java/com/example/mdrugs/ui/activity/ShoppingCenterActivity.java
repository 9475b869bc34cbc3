package com.example.mdrugs.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.manager.DrugAllAmountRequest;
import com.example.mdrugs.net.res.DrugGetAllAmountRes;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

/**
 * The drug cart: how many drugs the user's cart holds.
 */
public class ShoppingCenterActivity extends BaseActivity {
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_shopping_center);
        setBarColor();
        setBarBack();
        setBarTvText(1, "购物车");
        countText = (TextView) findViewById(R.id.tv_cart_count);
        UserPat user = application.getUser();
        if (user == null) {
            return;
        }
        DrugAllAmountRequest request = new DrugAllAmountRequest(this);
        request.getRequest().setLoginUserId(user.id);
        request.setCallback(new DrugAllAmountRequest.AmountCallback() {
            @Override
            public void onSuccess(Object data) {
                DrugGetAllAmountRes res = (DrugGetAllAmountRes) data;
                if (res.getCode() == 0) {
                    countText.setText("购物车共 " + res.getObj() + " 件药品");
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        request.request();
    }
}
