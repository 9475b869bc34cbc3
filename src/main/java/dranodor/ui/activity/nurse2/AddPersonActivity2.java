package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.text.TextUtils;

import dranodor.net.req.nurse.AddPatientReq;
import dranodor.ui.activity.nurse.AddPersonActivity;

/**
 * Adds a patient to a post-station's group, or edits the one passed as "bean", from the v2 and
 * team person lists: arg0 is the group's station id ("" for the user's own patients), arg1 its
 * name; the patient is saved in that group.
 */
public class AddPersonActivity2 extends AddPersonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String stationName = station("arg1");
        if (!TextUtils.isEmpty(stationName)) {
            setBarTvText(1, (getIntent().hasExtra("bean") ? "修改就诊人-" : "添加就诊人-") + stationName);
        }
    }

    @Override
    protected void fill(AddPatientReq req) {
        super.fill(req);
        req.postStationId = station("arg0");
    }

    /** The callers pass a missing station as "null". */
    private String station(String arg) {
        String value = getStringArg(arg);
        return TextUtils.isEmpty(value) || "null".equals(value) ? "" : value;
    }
}
