/*
 * Collects a certificate type, name, number, sex and pictures for a patient and sends them as one
 * real-name request. onCreate fills the name and number from the patient passed in, presets the
 * sex from the patient's gender, then asks for the certificate types and shows the first returned
 * type as the default. Taps open the type list or the sex popup, whose picks come back through
 * onPopupBack, or run submit. submit checks the fields, collects the ids of the pictures that have
 * one and sends the request; onResponse posts the result and closes on a what of 300.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dranodor.net.nurse.service.CertificateTypeRequester;
import dranodor.net.res.nurse.PatTypeListRes;
import lorrizo.net.manager.card.CommpatRequest;
import lorrizo.ui.express.SexSelection;
import lorrizo.ui.popup.SexPopup;
import module.res.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.DrugPersonImagesActivity;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.view.images.ImageInfo;
import modulebase.ui.view.popup.OptionPopup;
import modulebase.util.common.ToastUtil2;

/**
 * 实名认证 of a patient (extra "bean", arg0 its id) by a certificate: its type (from the
 * replacement's certificate types), name, number, sex (SexPopup) and pictures. The verified
 * patient goes back to the card screens as a PatCardEvent of type 7.
 */
public class AddTrueNamePersonActivity extends DrugPersonImagesActivity {
    /**
     * Request code under which the type options are handed to OptionPopup; onPopupBack matches it
     * against resultCode to recognise a type pick.
     */
    private static final int CODE_CERT = 1120;
    private TextView certTypeTv, sexTv;
    private EditText nameEt, certNoEt;
    /**
     * Starts empty so the type popup can open before the types arrive; it is replaced by the
     * server's list only when that list has entries.
     */
    private List<PatTypeListRes.PatTypeObj> types = new ArrayList<>();
    private OptionPopup typePopup;
    private SexPopup sexPopup;
    /**
     * Kept as "1" for 男 and "0" otherwise; it stays null until a gender is known, and a null sex
     * blocks submit.
     */
    private String sex;
    private CommpatRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_true_name);
        setBarColor();
        setBarBack();
        setBarTvText(1, "实名认证");
        // The patient must be passed as "bean"; its name and id card number prefill the form.
        IllPatRes pat = (IllPatRes) getSerializableExtra("bean");
        certTypeTv = (TextView) findViewById(R.id.cert_type_tv);
        sexTv = (TextView) findViewById(R.id.sex_tv);
        nameEt = (EditText) findViewById(R.id.name_et);
        certNoEt = (EditText) findViewById(R.id.cert_no_et);
        nameEt.setText(pat.commpatName);
        certNoEt.setText(pat.commpatIdcard);
        String gender = pat.getPatGender();
        // An empty gender leaves sex null, so the user has to pick one in SexPopup before
        // submitting.
        if (!TextUtils.isEmpty(gender)) {
            // Maps the displayed gender to the code setSex keeps, e.g. "男" gives "1" and any other
            // text gives "0".
            setSex("男".equals(gender) ? "1" : "0");
        }
        certTypeTv.setOnClickListener(this);
        sexTv.setOnClickListener(this);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        initImagesLayout(true);
        request = new CommpatRequest(this);
        CertificateTypeRequester typeRequester = new CertificateTypeRequester(this);
        typeRequester.setListener(new CertificateTypeRequester.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                PatTypeListRes res = (PatTypeListRes) obj;
                // A null or empty list keeps the placeholder list and leaves the type field as
                // laid out.
                if (res.list != null && !res.list.isEmpty()) {
                    types = res.list;
                    certTypeTv.setText(types.get(0).name);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        typeRequester.request();
    }

    private void setSex(String sex) {
        this.sex = sex;
        // Only "1" shows 男; every other code shows 女.
        sexTv.setText("1".equals(sex) ? "男" : "女");
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.cert_type_tv) {
            // The popup is built once and reused, but the options are set again on each open so it
            // shows the list as last loaded.
            if (typePopup == null) {
                typePopup = new OptionPopup(this);
                typePopup.setTitle("证件类型");
                typePopup.setOnPopupBackListener(this);
            }
            typePopup.setOptions(CODE_CERT, types);
            typePopup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.sex_tv) {
            // setSexOptions runs only when the popup is first built, with the sex as it is at that
            // moment.
            if (sexPopup == null) {
                sexPopup = new SexPopup(this);
                sexPopup.setSexOptions(sex);
                sexPopup.setOnPopupBackListener(this);
            }
            sexPopup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.submit_tv) {
            submit();
        }
    }

    private void submit() {
        // The type sent is the shown name of the type, either the first loaded one or the last
        // picked.
        String type = certTypeTv.getText().toString();
        String name = nameEt.getText().toString().trim();
        String number = certNoEt.getText().toString().trim();
        // Every text field must be non-blank after trim and a sex must be set; otherwise nothing
        // is sent.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name) || TextUtils.isEmpty(number) || sex == null) {
            ToastUtil2.showToast("请填写完整的证件信息");
            return;
        }
        List<String> imageIds = new ArrayList<>();
        // Pictures without an id are left out, so the list may be shorter than the shown images or
        // empty.
        for (ImageInfo image : getImageList()) {
            if (!TextUtils.isEmpty(image.id)) {
                imageIds.add(image.id);
            }
        }
        showLoading();
        // arg0 is the id of the patient being verified.
        request.saveRealName(getStringArg("arg0"), type, name, number, sex, imageIds);
    }

    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
        // A type pick comes back with RESULT_OPTION as requestCode and CODE_CERT as resultCode;
        // data is the picked type.
        if (requestCode == OptionPopup.RESULT_OPTION && resultCode == CODE_CERT) {
            certTypeTv.setText(((PatTypeListRes.PatTypeObj) data).name);
        } else if (requestCode == 1141) {
            setSex(((SexSelection) data).sex);
        }
    }

    @Override
    public void onResponse(int what, Object obj, String code, String msg) {
        // The loading shown by submit is hidden for every response, success or not.
        dismissLoading();
        if (what == 300) {
            PatCardEvent.postRealName((IllPatRes) obj);
            ToastUtil2.showToast("实名认证成功");
            finish();
        }
        // The base class still gets every response, after the success path has run.
        super.onResponse(what, obj, code, msg);
    }
}
