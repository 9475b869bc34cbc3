/*
 * Shows the summary of a paid order from the AddressEvent passed as "bean". initViews fills four
 * text views from it and offers back, details and continue buttons, each of which closes the
 * screen.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;

import dranodor.R;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.AddressEvent;

//支付成功界面
public class PaySuccessfulActivity2 extends PatientSelectActivity {

    private AddressEvent orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_successful2);

        // Null when no "bean" extra was sent; initViews then leaves the layout's own text in
        // place.
        orderInfo = (AddressEvent) getIntent().getSerializableExtra("bean");
        LogUtil.log("mOrderInfos", new Gson().toJson(orderInfo));

        setBarColor();

        setBarBack();

        setBarBack();

        initViews();

        setBarClick(this);
    }

    private TextView patNumText, numberText, timeText, addressText;
    private void initViews() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_details).setOnClickListener(this);
        findViewById(R.id.tv_continue).setOnClickListener(this);

        patNumText = findViewById(R.id.pat_num_tv);
        numberText = findViewById(R.id.tv_number);
        timeText = findViewById(R.id.tv_time);
        addressText = findViewById(R.id.tv_address);

        if (orderInfo != null) {
            // addressType is divided by 100 before display, so 1250 shows "12.5".
            patNumText.setText("" + (orderInfo.addressType / 100d));
            numberText.setText("" + orderInfo.provinceCode);
            timeText.setText("" + orderInfo.countyCode);
            // Without addressDetails the address reads "暂无"; otherwise the five address parts are
            // joined with no separators.
            if (orderInfo.addressDetails != null) {
                AddressListRes.AddressDetails addressBean = orderInfo.addressDetails;
                addressText.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getCountryName() + addressBean.getStreet() + addressBean.getDetailAddress());
            } else {
                addressText.setText("暂无");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own clicks first.
        super.onClick(view);
        int id = view.getId();

        // Back and continue only close this screen.
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_details) { //订单详情
            // Opens order details with cityCode and detail as arguments when orderInfo is present,
            // then closes this screen.
            if (orderInfo != null) {
                IntentUtil.startActivity(NurseOrderDetailsActivity2.class, "" + orderInfo.cityCode, orderInfo.detail);
            }
            finish();
        } else if (id == R.id.tv_continue) { //继续呼叫
            finish();
        }
    }
}
