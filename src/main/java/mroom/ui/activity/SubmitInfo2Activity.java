package mroom.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import mroom.R;
import mroom.ui.bean.SubmitInfo;

/**
 * 填写就诊信息, for a patient without a visit record at the hospital: the diagnosis and the
 * visit's department and doctor, then on to choosing them. Bean: the patient; args: in-hospital
 * value, fund type, drug person flag, drug person id, visit record flag, patient type flag.
 */
public class SubmitInfo2Activity extends BaseActivity {
    private EditText diagnosisEt, deptEt, doctorEt, remarkEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_submit_info2);
        setBarColor();
        setBarBack();
        setBarTvText(1, "填写就诊信息");
        IllPatRes pat = (IllPatRes) getSerializableExtra("bean");
        ((TextView) findViewById(R.id.pat_name_tv)).setText(pat.commpatName);
        diagnosisEt = findViewById(R.id.diagnosis_et);
        deptEt = findViewById(R.id.dept_et);
        doctorEt = findViewById(R.id.doctor_et);
        remarkEt = findViewById(R.id.remark_et);
        findViewById(R.id.next_tv).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(int id) {
        if (id != R.id.next_tv) {
            return;
        }
        SubmitInfo submitInfo = new SubmitInfo();
        submitInfo.patient = (IllPatRes) getSerializableExtra("bean");
        submitInfo.inHosValue = getStringArg("arg0");
        submitInfo.personTypeValue = getStringArg("arg1");
        submitInfo.drugPersonFlag = getStringArg("arg2");
        submitInfo.drugPersonId = getStringArg("arg3");
        submitInfo.visitRecordFlag = getStringArg("arg4");
        submitInfo.patTypeFlag = getStringArg("arg5");
        submitInfo.diagnosis = diagnosisEt.getText().toString().trim();
        submitInfo.deptName = deptEt.getText().toString().trim();
        submitInfo.doctorName = doctorEt.getText().toString().trim();
        submitInfo.remark = remarkEt.getText().toString().trim();
        IntentUtil.startActivity(MRoomHomeActivity.class, submitInfo);
    }
}
