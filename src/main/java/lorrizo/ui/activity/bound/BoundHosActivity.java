package lorrizo.ui.activity.bound;

import modulebase.net.res.pat.IllPatRes;
import modulebase.util.common.IntentUtil;
import dranodor.net.res.hos.YyghYyxx;
import mroom.ui.activity.prescription.HospitaOptionlActivity;

/**
 * 添加就诊卡: the hospitals; a tap opens binding a card there for the patient (extra "bean").
 */
public class BoundHosActivity extends HospitaOptionlActivity {

    @Override
    protected void onItemClick(YyghYyxx hos) {
        IntentUtil.startActivity(BoundRestActivity.class, (IllPatRes) getSerializableExtra("bean"), "1", hos.yyid);
        finish();
    }
}
