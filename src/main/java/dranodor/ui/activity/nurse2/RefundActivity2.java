/*
 * Lets the user ask for a refund of a service order. onCreate loads the refund tips and, for a
 * team order, the persons it serves. The user picks persons on ChooseRefundPersonActivity2, whose
 * list comes back through onBack on the event bus. Tapping next sends the reason, plus the chosen
 * persons' ids for a team order; success posts RefreshListEvent222 and closes the screen. The
 * activity is registered on the bus from onCreate until onDestroy.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service2.ApplyRefundRequest;
import dranodor.net.nurse.service2.OrderDetailRequester;
import dranodor.net.nurse.service2.RefundTipsRequester;
import dranodor.net.req.nurse2.ApplyRefundReq;
import dranodor.net.req.nurse2.GetOrderDetailsReq;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.ApplyRefundRes;
import dranodor.net.res.nurse2.GetOrderDetailsRes2_2;
import dranodor.net.res.nurse2.GetRefundTipsRes;
import dranodor.ui.event.RefreshListEvent222;

/**
 * Asks a refund for a service order: shows the refund tips, takes a reason and applies.
 * arg1 is the main order id, arg2 the service order id, arg3 its business type, arg4 the order
 * number. A team order (ORGANIZATION) refunds the persons chosen on ChooseRefundPersonActivity2.
 */
public class RefundActivity2 extends BaseActivity {

    private TextView tipsText, personsText;
    private EditText reasonEdit;
    /** A team order's persons, each marked isChoosed when it is to be refunded. */
    private ArrayList<PersonRes.PersonDetails> persons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund2);
        setBarColor();
        setBarBack();
        setBarTvText(1, "申请退款");
        ((TextView) findViewById(R.id.tv_order_number)).setText(getStringArg("arg4"));
        tipsText = (TextView) findViewById(R.id.tv_tips);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        personsText = (TextView) findViewById(R.id.tv_persons);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.rl_persons).setOnClickListener(this);
        // Tips are loaded for every order; the persons row and its data only for team orders.
        loadTips();
        if (isTeamOrder()) {
            findViewById(R.id.rl_persons).setVisibility(View.VISIBLE);
            loadPersons();
        }
        // Registers for onBack; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private boolean isTeamOrder() {
        return TextUtils.equals("ORGANIZATION", getStringArg("arg3"));
    }

    private void loadTips() {
        RefundTipsRequester requester = new RefundTipsRequester(this);
        requester.getRequest().loginUserId = application.getUser().id;
        requester.getRequest().orderId = getStringArg("arg2");
        requester.setListener(new RefundTipsRequester.Listener() {
            @Override
            public void onSuccess(Object obj) {
                GetRefundTipsRes res = (GetRefundTipsRes) obj;
                // On a non-zero code the server's message takes the place of the tips.
                tipsText.setText(res.code == 0 ? res.obj : res.msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        requester.request();
    }

    /** The persons a team order serves, from its details. */
    private void loadPersons() {
        OrderDetailRequester requester = new OrderDetailRequester(this);
        // Switched to the team call so the request is answered with the organization order's
        // details.
        requester.switchToOrganization();
        GetOrderDetailsReq req = requester.getRequest();
        req.loginUserId = application.getUser().id;
        req.organizationOrderId = getStringArg("arg1");
        req.organizationOrderDetailId = getStringArg("arg2");
        requester.setListener(new OrderDetailRequester.Listener() {
            @Override
            public void onSuccess(Object obj) {
                GetOrderDetailsRes2_2 res = (GetOrderDetailsRes2_2) obj;
                if (res.code == 0 && res.obj != null) {
                    persons = new ArrayList<>();
                    // The persons come from the first service detail of the order only.
                    persons.addAll(res.obj.orderDetail.detailList.get(0).userInfoList);
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        requester.request();
    }

    /** The persons chosen on ChooseRefundPersonActivity2. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrayList<PersonRes.PersonDetails> chosen) {
        // The returned list replaces the loaded one, and its isChoosed flags are what submit later
        // reads.
        persons = chosen;
        // Names are joined with "、", so Li and Wang show as "Li、Wang"; with none chosen the text
        // is empty.
        personsText.setText(TextUtils.join("、", names()));
    }

    private ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        // A null list counts as empty, so no names are shown.
        for (PersonRes.PersonDetails person : persons == null ? new ArrayList<PersonRes.PersonDetails>() : persons) {
            if (person.isChoosed) {
                names.add(person.getName());
            }
        }
        return names;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_persons) {
            // The row does nothing until the persons have loaded.
            if (persons != null) {
                IntentUtil.startActivity(ChooseRefundPersonActivity2.class, persons);
            }
            return;
        }
        if (v.getId() != R.id.tv_next) {
            super.onClick(v);
            return;
        }
        ApplyRefundRequest request = new ApplyRefundRequest(this);
        ApplyRefundReq req = request.getRequest();
        req.loginUserId = application.getUser().id;
        req.orderId = getStringArg("arg2");
        // The reason is sent as typed, not trimmed, and is not required.
        req.refundReason = reasonEdit.getText().toString();
        if (isTeamOrder()) {
            ArrayList<String> ids = new ArrayList<>();
            // A null list counts as empty, which ends in the "choose persons" toast below.
            for (PersonRes.PersonDetails person : persons == null ? new ArrayList<PersonRes.PersonDetails>() : persons) {
                if (person.isChoosed) {
                    ids.add(person.getId());
                }
            }
            // A team order needs at least one chosen person before anything is sent.
            if (ids.isEmpty()) {
                ToastUtil2.showToast("请选择需退款人员");
                return;
            }
            // Ids are joined with commas, so "12" and "15" are sent as "12,15".
            req.homePatientIds = TextUtils.join(",", ids);
        }
        request.setListener(new ApplyRefundRequest.ApplyRefundCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                ApplyRefundRes res = (ApplyRefundRes) obj;
                if (res.code == 0) {
                    ToastUtil2.showToast("退款申请已提交");
                    EventBus.getDefault().post(new RefreshListEvent222());
                    finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the bus subscription that onCreate started.
        EventBus.getDefault().unregister(this);
    }
}
