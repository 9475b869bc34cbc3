package mroom.ui.activity.prescription;

import android.os.Bundle;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.OptionListActivity;
import mroom.net.manager.prescription.PrescriptionsRequest;
import mroom.net.res.prescription.PrescriptionRes;
import mroom.ui.popup.hospital.HospitalGuideDialog;

/**
 * 处方单: the prescriptions of the patient (extra "bean") with the chosen card at the hospital
 * (arg0); a prescription tells how its drugs are had at the hospital (HospitalGuideDialog).
 */
public class PrescriptionsActivity extends OptionListActivity<PrescriptionRes> {
    private PrescriptionsRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList("处方单", 300);
        request = new PrescriptionsRequest(this);
        loadData();
    }

    @Override
    protected void loadData() {
        IllPatRes pat = (IllPatRes) getSerializableExtra("bean");
        request.request(getStringArg("arg0"), pat.patId, pat.getOptionKh());
    }

    @Override
    protected CharSequence getText(PrescriptionRes res) {
        return res.createTime + "  " + res.deptName + "  " + res.docName + "\n" + res.drugNames;
    }

    @Override
    protected void onItemClick(PrescriptionRes res) {
        new HospitalGuideDialog(this).showGuide(2);
    }
}
