/*
 * Collects a name and a mobile number and saves them as a drug person of the patient passed in
 * arg0. The save button checks the name, fills a fresh request body, sets a callback and sends. A
 * reply with code 0 posts the refresh event and closes the screen; another code or a failure shows
 * a toast and keeps the form.
 */
package mroom.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import modulebase.net.res.check.CheckRes;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;
import mroom.R;
import mroom.net.manager.drug.AddDrugPersonRequest;
import mroom.net.req.drug_person.AddDrugPersonReq;
import mroom.ui.event.DrugPersonRefreshEvent;

/**
 * 添加代开药人: a person prescriptions of the patient (arg0: the patient's id) can be taken for;
 * once saved the lists reload (DrugPersonRefreshEvent).
 */
public class AddDrugPersonActivity extends BaseActivity {
    private EditText nameEt, mobileEt;
    private AddDrugPersonRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_add_drug_person);
        setBarColor();
        setBarBack();
        setBarTvText(1, "添加代开药人");
        nameEt = findViewById(R.id.name_et);
        mobileEt = findViewById(R.id.mobile_et);
        findViewById(R.id.save_tv).setOnClickListener(this);
        request = new AddDrugPersonRequest(this);
    }

    @Override
    protected void onViewClick(int id) {
        if (id != R.id.save_tv) {
            return;
        }
        String name = nameEt.getText().toString().trim();
        // Only the name is required; the mobile number is sent as typed, even when empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToast("请输入姓名");
            return;
        }
        AddDrugPersonReq req = request.newRequest();
        req.userCommonPatId = getStringArg("arg0");
        req.name = name;
        req.mobile = mobileEt.getText().toString().trim();
        request.setCallback(new AddDrugPersonRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                // Both callback branches dismiss the loading shown just before the request.
                dismissLoading();
                CheckRes res = (CheckRes) data;
                // A delivered reply can still be a refusal: a nonzero code shows the server's
                // message and leaves the form open for another try.
                if (res.code != 0) {
                    ToastUtil2.showToast(res.msg);
                    return;
                }
                // The event is posted before finish, so screens listing drug people can reload
                // while this one closes.
                EventBus.getDefault().post(new DrugPersonRefreshEvent());
                finish();
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        showLoading();
        request.request();
    }
}
