package dranodor.ui.activity.consult;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;

import dranodor.R;

/**
 * 快速问诊 with a department: started with the consult type, two codes, the department's code
 * ("arg3") and its name ("arg4"), which it shows; or with a doctor: the consult type, the
 * doctor's id ("arg1") and name ("arg2"), which it shows.
 */
public class MDocConsultQuickActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_consult_quick);
        setBarColor();
        setBarBack();
        setBarTvText(1, "快速问诊");
        String dept = getStringArg("arg4");
        ((TextView) findViewById(R.id.tv_dept)).setText(dept != null ? dept : getStringArg("arg2"));
    }
}
