/*
 * Shows one vaccine subscription record, passed in the intent under "bean", and lets the user
 * cancel or renew it. onCreate reads the record into registerObj and calls showDetails, which
 * fills the text views and picks the status colour and the bottom button from the record's status
 * code. Tapping the button branches on the same code: "0" asks for confirmation and then runs
 * cancelSubscription, and "2" sends a renewal request. On a successful reply, either path rewrites
 * the record's status fields, redraws through showDetails and posts the changed record on the
 * default EventBus.
 */
package com.lorleren.vaccine.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorleren.vaccine.R;
import com.lorleren.vaccine.R2;
import com.lorleren.vaccine.net.api.SubscriptionMessageNotify;
import com.lorleren.vaccine.net.req.RegisterVaccineReq;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;
import com.lorleren.vaccine.net.res.VaccineRegisterRes;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * @title 疫苗预约订阅详情
 *
 */
public class RegisterDetailsActivity extends BaseActivity {
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R2.id.tv_status)
    TextView tvStatus;
    @BindView(R2.id.tv_service_name)
    TextView tvServiceName;
    @BindView(R2.id.tv_person)
    TextView tvPerson;
    @BindView(R2.id.tv_institution)
    TextView tvInstitution;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    /**
     * The record shown on this screen. The request callbacks change its status and changeStatus in
     * place, so the same object is both redrawn and posted on EventBus.
     */
    private VaccineRegisterRes.VaccineRegisterObj registerObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_details);
        setBarColor();
        setBarBack();
        setBarTvText(1, "疫苗订阅详情");
        // Binding has to follow setContentView, because the bound views are looked up in the
        // layout it inflates, and showDetails below needs them set.
        ButterKnife.bind(this);
        // Null when the intent carries no "bean" extra; showDetails then leaves every view
        // untouched.
        registerObj = (VaccineRegisterRes.VaccineRegisterObj) getIntent().getSerializableExtra("bean");
        showDetails();
    }


    /**
     * Copies the record's display strings into the views and derives the button state from status.
     * Codes "0" and "2" get green status text and a visible bottom bar whose label is cancel or
     * renew. Any other code, including null, gets dark text and hides the bar, so no button action
     * is offered.
     */
    private void showDetails() {
        if (registerObj != null) {
            // changeStatus is the text that is shown, while status is the code the logic branches
            // on; the callbacks always update both together.
            tvStatus.setText(registerObj.changeStatus);
            tvServiceName.setText(registerObj.serviceName);
            tvInstitution.setText(registerObj.organizationName);
            tvPerson.setText(registerObj.name);
            tvTime.setText(registerObj.changeCreateTime);

            String status = registerObj.status;
            if (TextUtils.equals("0", status)) {   //待通知
                tvStatus.setTextColor(getResources().getColor(R.color.green_1a));
                rlBottom.setVisibility(View.VISIBLE);
                tvCancel.setText("取消订阅");
            } else if (TextUtils.equals("2", status)) {
                tvStatus.setTextColor(getResources().getColor(R.color.green_1a));
                rlBottom.setVisibility(View.VISIBLE);
                tvCancel.setText("续订");
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.black33));
                rlBottom.setVisibility(View.GONE);
            }
        }
    }


    @OnClick(R2.id.tv_cancel)
    public void onViewClicked() {
        // The button is only visible for "0" or "2" (see showDetails), so only those two codes are
        // handled; any other code does nothing.
        String status = registerObj.status;
        if (TextUtils.equals("0", status)) {  //取消订阅
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否确定取消订阅？");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    cancelSubscription();
                }
            });
            // A null listener only closes the dialog and leaves the subscription unchanged.
            builder.setNegativeButton("否", null);
            builder.show();
        } else if (TextUtils.equals("2", status)) {  //续订

            // A new SubscriptionMessageNotify is built for each tap. Its request is fetched,
            // resubscribe is called, subscriptionId and the listener are set, and only then does
            // request() send it.
            SubscriptionMessageNotify mNotify = new SubscriptionMessageNotify(this);
            RegisterVaccineReq request = mNotify.getRequest();
            mNotify.resubscribe();
            request.subscriptionId = registerObj.id;
            mNotify.setListener(new SubscriptionMessageNotify.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoading();
                    VaccineDetailsRes res = (VaccineDetailsRes) result;
                    if (res.succ) {
                        // A successful renewal moves the record back to "0", so the redraw turns
                        // the button into cancel again.
                        registerObj.status = "0";
                        registerObj.changeStatus = "待通知";
                        showDetails();
                        EventBus.getDefault().post(registerObj);
                    } else {
                        // On a failed reply the record keeps status "2" and the renew button
                        // stays.
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onError(String error_message) {
                    dismissLoading();
                    ToastUtil2.showToast(error_message);
                }
            });
            mNotify.request();
            // dismissLoading runs in both callbacks, so the dialog closes on success, on failure
            // and on error.
            showLoading();
        }
    }


    /**
     * Runs only from the confirmation dialog's positive button and sends the cancel request for
     * registerObj.id. On success the record becomes "4" with its cancelled text, the redraw hides
     * the bottom bar and the record is posted on EventBus. A failed reply or an error only shows a
     * toast, and the record stays at "0".
     */
    private void cancelSubscription() {


        SubscriptionMessageNotify mNotify = new SubscriptionMessageNotify(this);
        RegisterVaccineReq request = mNotify.getRequest();
        mNotify.cancelSubscriptionMessage();
        request.subscriptionId = registerObj.id;
        mNotify.setListener(new SubscriptionMessageNotify.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                VaccineDetailsRes res = (VaccineDetailsRes) result;
                if (res.succ) {
                    registerObj.status = "4";
                    registerObj.changeStatus = "已取消";
                    showDetails();
                    EventBus.getDefault().post(registerObj);
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error_message) {
                dismissLoading();
                ToastUtil2.showToast(error_message);
            }
        });
        mNotify.request();
        // The loading dialog opens after the call is started; both callbacks close it with
        // dismissLoading.
        showLoading();
    }
}
