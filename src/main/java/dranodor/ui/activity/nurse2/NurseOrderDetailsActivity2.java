/*
 * Loads one nursing order and fills its header and services into the screen. loadOrder chooses the
 * team or demand request from arg1, and showOrder writes the result into the text views and
 * rebuilds the services list. The loading view is dismissed on both success and error.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service2.OrderDetailsRequest;
import dranodor.net.req.nurse2.GetOrderDetailsReq;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.net.res.nurse2.GetOrderDetailsRes2;

/**
 * A nursing order (demand or team order, arg1 "ORGANIZATION"): its number, state, address, fee
 * and services. arg0 is the order id.
 */
public class NurseOrderDetailsActivity2 extends BaseActivity {

    private TextView numberText, statusText, addressText, feeText;
    private LinearLayout servicesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_order_details2);
        setBarColor();
        setBarBack();
        setBarTvText(1, "订单详情");
        numberText = (TextView) findViewById(R.id.tv_order_number);
        statusText = (TextView) findViewById(R.id.tv_status);
        addressText = (TextView) findViewById(R.id.tv_address);
        feeText = (TextView) findViewById(R.id.tv_fee);
        servicesLayout = (LinearLayout) findViewById(R.id.ll_services);
        loadOrder();
    }

    private void loadOrder() {
        OrderDetailsRequest request = new OrderDetailsRequest(this);
        GetOrderDetailsReq req = request.getRequest();
        req.loginUserId = application.getUser().id;
        // "ORGANIZATION" switches the requester to the team order call and sends the id as
        // organizationOrderId; anything else sends it as demandOrderId.
        if (TextUtils.equals("ORGANIZATION", getStringArg("arg1"))) {
            request.useOrganizationOrderMain();
            req.organizationOrderId = getStringArg("arg0");
        } else {
            req.demandOrderId = getStringArg("arg0");
        }
        request.setListener(new OrderDetailsRequest.OrderDetailsCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                GetOrderDetailsRes2 res = (GetOrderDetailsRes2) obj;
                // A zero code with a null obj is treated as a failure and toasts res.msg.
                if (res.code == 0 && res.obj != null) {
                    showOrder(res.obj);
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        request.request();
        // The loading view starts after the request is sent; both callbacks dismiss it.
        showLoading();
    }

    private void showOrder(GetNurseOrderListRes.OrganizationObj order) {
        GetNurseOrderListRes.MainOrderInfo info = order.mainOrderInfo;
        if (info != null) {
            numberText.setText(info.orderNumber);
            statusText.setText(info.statusDesc);
            if (info.addressInfo != null) {
                // The address parts are joined with no separators; a stored address wins over a
                // post station, and with neither the view keeps its layout text.
                addressText.setText(info.addressInfo.getProvinceName() + info.addressInfo.getCityName()
                        + info.addressInfo.getCountryName() + info.addressInfo.getStreet() + info.addressInfo.getDetailAddress());
            } else if (info.postStationVo != null) {
                addressText.setText(info.postStationVo.stationName);
            }
            if (info.summaryEntity != null) {
                // The amount is in cents and divided by 100.0, so 12345 shows "¥123.45" and 1000
                // shows "¥10.0".
                feeText.setText("¥" + info.summaryEntity.actuallyAmount / 100.0);
            }
        }
        // Cleared first so the service rows are replaced, not added to, if the order is shown
        // again.
        servicesLayout.removeAllViews();
        if (order.orderDetailList == null) {
            return;
        }
        for (GetNurseOrderListRes.OrganizationServiceObj service : order.orderDetailList) {
            // Inflated against the layout for its params but not attached, then added once below.
            TextView serviceView = (TextView) getLayoutInflater().inflate(R.layout.item_nurse2_order_service, servicesLayout, false);
            // A null state shows as blank after the service name.
            serviceView.setText(service.classificationName + "  " + (service.statusDesc == null ? "" : service.statusDesc));
            servicesLayout.addView(serviceView);
        }
    }
}
