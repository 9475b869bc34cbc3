/*
 * Rebooks an existing order by collecting an address and a door time, then sending them with the
 * order's detail id. A single OrderListEvent holds both selections. It is passed to the address
 * list and time chooser screens, and any OrderListEvent later posted on EventBus replaces it and
 * refreshes the display. Tapping the bottom button checks that both choices are present, then
 * sends an OrderAgainReq. On success it posts RefreshListEvent222 and closes.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.base.BaseActivity;

import dranodor.R;
import dranodor.net.nurse.service.OrderAgainRequester;
import dranodor.net.req.nurse.OrderAgainReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.ui.event.OrderListEvent;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeOrderActivity extends BaseActivity {

    /**
     * Holds the current address and time choices; it starts empty and is swapped wholesale in
     * onBack.
     */
    private OrderListEvent orderEvent;
    private TextView addressText, timeText;
    private ImageView addressIcon, timeIcon;
    private OrderAgainRequester orderTask;
    /**
     * The detail id read from the "arg0" argument and sent unchanged in the rebooking request.
     */
    private String detailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_order);
        orderEvent = new OrderListEvent();
        detailId = getStringArg("arg0");
        setBarBack();
        setBarColor();
        setBarTvText(2, "");
        setBarTvText(1, "立即预约");
        initViews();
        // Registration lets onBack receive OrderListEvent posts; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        findViewById(R.id.rv_address).setOnClickListener(this);
        findViewById(R.id.rv_time).setOnClickListener(this);
        findViewById(R.id.rv_bottom).setOnClickListener(this);
        addressIcon = (ImageView) findViewById(R.id.iv1);
        timeIcon = (ImageView) findViewById(R.id.iv21);
        addressText = (TextView) findViewById(R.id.tv_address);
        timeText = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rv_address) {
            // Both pickers get the current orderEvent, so each sees the choices already made.
            IntentUtil.startActivity(ServiceAddressListActivity.class, orderEvent);
        } else if (vId == R.id.rv_time) {
            IntentUtil.startActivity(ChooseServiceTimeActivity.class, orderEvent);
        } else if (vId == R.id.rv_bottom) {
            // An address id and then a door date must be present; the first missing one shows its
            // toast and nothing is sent.
            if (TextUtils.isEmpty(orderEvent.getAddressId())) {
                ToastUtil2.showToast("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(orderEvent.getDoorDate())) {
                ToastUtil2.showToast("请选择时间");
                return;
            }
            if (orderTask == null) {
                orderTask = new OrderAgainRequester(this);
            }
            OrderAgainReq req = orderTask.getRequest();
            // All spaces are removed from the shown address, so "A B C" is sent as "ABC".
            req.setServiceAddress(orderEvent.getShowAddress().replaceAll(" ", ""));
            req.setAddressId(orderEvent.getAddressId());
            req.setDoorDate(orderEvent.getDoorDate());
            req.setDetailId(detailId);
            Log.e("req ", req.toString());
            orderTask.setListener(new OrderAgainRequester.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoading();
                    AddressListRes res = (AddressListRes) data;
                    // Only code 0 counts as success. RefreshListEvent222 is what
                    // ChooseNurseServiceActivity finishes on, so a successful booking also closes
                    // that screen.
                    if (res.getCode() == 0) {
                        ToastUtil2.showToast("预约成功");
                        EventBus.getDefault().post(new RefreshListEvent222());
                        finish();
                    } else {
                        ToastUtil2.showToast("预约失败:" + res.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoading();
                    ToastUtil2.showToast("预约失败:" + error);
                }
            });
            orderTask.request();
            // The loading indicator is shown after the request starts, and both callbacks dismiss
            // it.
            showLoading();
        } else {
            super.onClick(v);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderListEvent event) {
        // The posted event replaces the stored one entirely, so it must carry both the address and
        // the time for submission to pass.
        orderEvent = event;
        showSelection(orderEvent);

    }

    private void showSelection(OrderListEvent event) {
        String addrText = event.getShowAddress();
        String timeT = event.getShowTime();
        // An empty field leaves the earlier text and checked icon as they were, so a blank value
        // in the new event does not clear the display.
        if (!TextUtils.isEmpty(addrText)) {
            addressText.setText(addrText);
            addressIcon.setImageResource(R.drawable.icon_nurse_checked);
        }
        if (!TextUtils.isEmpty(timeT)) {
            timeText.setText(timeT);
            timeIcon.setImageResource(R.drawable.icon_nurse_checked);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
