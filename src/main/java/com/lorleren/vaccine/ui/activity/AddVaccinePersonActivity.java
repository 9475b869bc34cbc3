/*
 * Screen for adding a vaccine patient, or editing one when a VaccinePersonListRes.VaccinePerson
 * comes in the "bean" extra. On create it requests the relationship options through
 * CarerPatientAdd. Tapping the relationship row shows an OptionPickerPopup built from those
 * options, and onPopupBack stores the chosen entry in relationship. Submitting checks the name and
 * relationship, fills an AddVaccinePersonReq from PatientManager and switches it to update when
 * editing. On success it posts a SexEvent on EventBus and finishes.
 */
package com.lorleren.vaccine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.api.CarerPatientAdd;
import com.lorleren.vaccine.net.api.PatientManager;
import com.lorleren.vaccine.net.req.AddVaccinePersonReq;
import com.lorleren.vaccine.net.res.GetPatientDetailsRes;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;
import com.lorleren.vaccine.net.res.VaccinePersonListRes;
import com.lorleren.vaccine.ui.event.SexAndAgeHeightEvent;
import com.lorleren.vaccine.ui.event.SexEvent;
import com.lorleren.vaccine.ui.popup.OptionPickerPopup;

import java.util.ArrayList;

import modulebase.util.common.ToastUtil2;
import modulebase.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加就诊人
 */
public class AddVaccinePersonActivity extends BaseActivity {
    private EditText nameEdit, phoneEdit, idNumberEdit, remarkEdit;
    private TextView relationshipText;
    private Switch defaultSwitch;
    // 编辑就诊人
    private VaccinePersonListRes.VaccinePerson editingPerson;
    // 获取与本人关系
    private CarerPatientAdd patientApi;
    /**
     * Relationship options, filled by the CarerPatientAdd response. The list is replaced only when
     * the response holds a non-empty list, so an empty response keeps the earlier contents. The
     * popup shows this list and onPopupBack indexes into it.
     */
    ArrayList<GetPatientDetailsRes.AddressType> relationshipTypes = new ArrayList<>();
    private OptionPickerPopup relationshipPopup;
    /**
     * Set only in onPopupBack. The edit prefill fills the label but not this field, so submission
     * still needs a pick from the popup.
     */
    public GetPatientDetailsRes.AddressType relationship;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_add_vaccine_person);
        initStatusBar();
        setBarColor();
        setBarTvText(1, "添加就诊人");
        // A null extra means add mode; a non-null extra switches the title, prefill and request to
        // edit mode.
        editingPerson = (VaccinePersonListRes.VaccinePerson) getIntent().getSerializableExtra("bean");
        nameEdit = findViewById(AppResources.Id.et_name);
        phoneEdit = findViewById(AppResources.Id.et_phone);
        idNumberEdit = findViewById(AppResources.Id.et_ID_number);
        relationshipText = findViewById(AppResources.Id.tv_relationship);
        remarkEdit = findViewById(AppResources.Id.et_remark);
        defaultSwitch = findViewById(AppResources.Id.switch_default);
        findViewById(AppResources.Id.tv_next).setOnClickListener(this);
        findViewById(AppResources.Id.rl_relationship).setOnClickListener(this);
        // The listener is attached before the edit prefill, so setChecked(true) at the prefill
        // also runs it when the state changes.
        defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaultSwitch.setSwitchTextAppearance(AddVaccinePersonActivity.this, AppResources.String.s_true);
                } else {
                    defaultSwitch.setSwitchTextAppearance(AddVaccinePersonActivity.this, AppResources.String.s_false);
                }
            }
        });
        if (patientApi == null) {
            patientApi = new CarerPatientAdd(AddVaccinePersonActivity.this);
        }
        patientApi.setListener(new CarerPatientAdd.CarerPatientAddListener() {
            @Override
            public void onSuccess(Object t) {
                dismissLoading();
                GetPatientDetailsRes res = (GetPatientDetailsRes) t;
                // A code of 0 means success; any other code shows res.msg and leaves
                // relationshipTypes unchanged.
                if (res.code == 0) {
                    ArrayList<GetPatientDetailsRes.AddressType> relationshipList = res.obj.relationshipList;
                    if (relationshipList != null && relationshipList.size() > 0) {
                        relationshipTypes.clear();
                        relationshipTypes.addAll(relationshipList);
                    }
                } else
                    ToastUtil2.showToast(res.msg);
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });
        // showLoading follows execute. Both callbacks call dismissLoading.
        patientApi.request();
        showLoading();
        // 修改就诊人信息
        if (editingPerson != null) {
            setBarTvText(1, "修改就诊人");
            remarkEdit.setText(editingPerson.completeAddress);
            idNumberEdit.setText(editingPerson.idNumber);
            nameEdit.setText(editingPerson.name);
            phoneEdit.setText(editingPerson.phone);
            // TextUtils.equals accepts null, so a null or any value other than "1" leaves the
            // switch off.
            if (TextUtils.equals("1", editingPerson.isDefault)) {
                defaultSwitch.setChecked(true);
            } else {
                defaultSwitch.setChecked(false);
            }
            relationshipText.setText(editingPerson.relationName);
        }
    }

    @Override
    protected void onViewClick(int viewId) {

        if (viewId == AppResources.Id.rl_relationship) {
            // Tapping the row does nothing until the options have loaded, because the popup needs
            // a non-empty list.
            if (relationshipTypes == null || relationshipTypes.size() == 0)
                return;
            // The popup is built once and reused. It gets the current list on every tap, and
            // request code 1116 is what onPopupBack looks for.
            if (relationshipPopup == null) {
                relationshipPopup = new OptionPickerPopup(this);
                relationshipPopup.setOnPopupBackListener(this);
            }
            relationshipPopup.setOptions(1116, relationshipTypes);
            relationshipPopup.showLocation(Gravity.BOTTOM);
        } else if (viewId == AppResources.Id.tv_next) {
            String name = nameEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            String idNumber = idNumberEdit.getText().toString().trim();
            String remark = remarkEdit.getText().toString().trim();
            // Only the name and the relationship are required; phone, ID number and remark may go
            // out as empty strings after trimming.
            if (TextUtils.isEmpty(name)) {
                ToastUtil2.showToast("请填写姓名");
                return;
            }
            if (relationship == null) {
                ToastUtil2.showToast("请选择与本人关系");
                return;
            }
            PatientManager patientManager = new PatientManager(this);
            AddVaccinePersonReq req = patientManager.getRequest();
            req.loginUserId = application.getUser().id;
            req.detailAddress = remark;
            req.idNumber = idNumber;
            req.name = name;
            req.phone = phone;
            // After the check above, relationship is never null here, so relationId is always set.
            if (relationship != null) {
                req.relationId = relationship.dictId;
            }
            if (defaultSwitch.isChecked()) {
                req.isDefault = "1";
            } else {
                req.isDefault = "0";
            }
            // In edit mode the existing id is sent as patientId, and switchToUpdate runs before
            // request() so the update call is made instead of the add call.
            if (editingPerson != null) { //修改就诊人信息
                req.patientId = this.editingPerson.id;
                patientManager.switchToUpdate();
            }
            // The listener is set before request() so both callbacks reach this screen. Each
            // callback clears the loading view that showLoading opens after request().
            patientManager.setListener(new PatientManager.PatientListener() {
                @Override
                public void onSuccess(Object o) {
                    dismissLoading();
                    VaccineDetailsRes res = (VaccineDetailsRes) o;
                    if (res.code == 0) {
                        if (editingPerson == null) {
                            ToastUtil2.showToast("添加就诊人成功");
                        } else {
                            ToastUtil2.showToast("修改就诊人成功");
                        }
                        // The event is posted before finish(), on both the add and the edit path.
                        EventBus.getDefault().post(new SexEvent());
                        finish();
                    } else ToastUtil2.showToast(res.msg);
                }

                @Override
                public void onError(String msg) {
                    dismissLoading();
                    ToastUtil2.showToast(msg);
                }
            });
            patientManager.request();
            showLoading();
        } else {
            super.onViewClick(viewId);
        }
    }

    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
        // The popup reports the tapped index in event.position, which indexes the same
        // relationshipTypes list it was given; for example, position 2 stores the third option and
        // shows its eventName.
        if (requestCode == 1116) {
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) data;
            relationshipText.setText(event.eventName);
            relationship = relationshipTypes.get(event.position);
        }
        // The superclass gets every request code, including 1116 after it is handled here.
        super.onPopupBack(requestCode, resultCode, data);
    }
}
