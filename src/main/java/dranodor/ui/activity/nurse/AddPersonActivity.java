/*
 * Saves a patient from a form, choosing an add or an update request by whether a patient came in
 * the "bean" extra. Both requests are filled by fill and end in onSaved or onFailed, which close
 * the loading view; only a zero result code posts EmptyEvent and closes the screen. Subclasses can
 * extend fill to add request fields before sending.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.greenrobot.eventbus.EventBus;

import dranodor.R;
import dranodor.net.nurse.service.PatientSaveRequester;
import dranodor.net.nurse.service.PatientUpdateRequester;
import dranodor.net.req.nurse.AddPatientReq;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.RelationshipRes;
import dranodor.ui.event.EmptyEvent;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

/**
 * Adds a patient of the user, or edits the one passed as "bean"; the patient list reloads after.
 */
public class AddPersonActivity extends BaseActivity {
    /**
     * Null means add mode; set means edit mode and supplies the id sent with the update.
     */
    private PersonRes.PersonDetails person;
    private EditText nameEdit, ageEdit, phoneEdit, relationEdit;
    private RadioButton maleRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person);
        person = (PersonRes.PersonDetails) getIntent().getSerializableExtra("bean");
        setBarColor();
        setBarBack();
        setBarTvText(1, person == null ? "添加就诊人" : "修改就诊人");
        nameEdit = (EditText) findViewById(R.id.et_name);
        ageEdit = (EditText) findViewById(R.id.et_age);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        relationEdit = (EditText) findViewById(R.id.et_relation);
        maleRadio = (RadioButton) findViewById(R.id.rb_male);
        // Only the save button is bound here; onClick passes any other view to the base class.
        findViewById(R.id.tv_save).setOnClickListener(this);
        if (person != null) {
            nameEdit.setText(person.getName());
            ageEdit.setText(String.valueOf(person.getAge()));
            phoneEdit.setText(person.getPhone());
            relationEdit.setText(person.getDictionariesName());
            // Sex "1" checks male; any other value, including null, checks female.
            maleRadio.setChecked(TextUtils.equals("1", person.getSex()));
            ((RadioButton) findViewById(R.id.rb_female)).setChecked(!TextUtils.equals("1", person.getSex()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_save) {
            super.onClick(v);
            return;
        }
        String name = nameEdit.getText().toString().trim();
        // The name is the only required field; age, phone and relation may be sent empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToast("请输入姓名");
            return;
        }
        AddPatientReq req;
        // The listener is set and the request filled before request() is called, so the result
        // always finds a handler.
        if (person == null) {
            PatientSaveRequester save = new PatientSaveRequester(this);
            save.setListener(new PatientSaveRequester.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    onSaved((RelationshipRes) data);
                }

                @Override
                public void onError(String msg) {
                    onFailed(msg);
                }
            });
            req = save.getRequest();
            fill(req);
            save.request();
        } else {
            PatientUpdateRequester update = new PatientUpdateRequester(this);
            update.setListener(new PatientUpdateRequester.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    onSaved((RelationshipRes) data);
                }

                @Override
                public void onError(String msg) {
                    onFailed(msg);
                }
            });
            req = update.getRequest();
            // The update carries the existing patient's id; fill then overwrites every other field
            // from the form.
            req.id = person.getId();
            fill(req);
            update.request();
        }
        // The loading view starts after the request is sent; onSaved and onFailed both dismiss it.
        showLoading();
    }

    /**
     * Reads the form at send time, so edits made after the screen opened are included;
     * AddPersonActivity2 overrides it to add the station id.
     */
    protected void fill(AddPatientReq req) {
        req.loginUserId = application.getUser().id;
        req.name = nameEdit.getText().toString().trim();
        // Unchecked male sends "2", so the sex always has a value even if neither radio was
        // touched.
        req.sex = maleRadio.isChecked() ? "1" : "2";
        req.age = ageEdit.getText().toString().trim();
        req.phone = phoneEdit.getText().toString().trim();
        req.dictionariesName = relationEdit.getText().toString().trim();
    }

    private void onSaved(RelationshipRes res) {
        dismissLoading();
        // Only code 0 closes the screen; otherwise it stays open with the server's message so the
        // user can retry.
        if (res.getCode() == 0) {
            EventBus.getDefault().post(new EmptyEvent());
            finish();
        } else {
            ToastUtil2.showToast(res.getMsg());
        }
    }

    private void onFailed(String msg) {
        dismissLoading();
        ToastUtil2.showToast(msg);
    }
}
