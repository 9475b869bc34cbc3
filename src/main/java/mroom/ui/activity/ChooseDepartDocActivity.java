/*
 * Lists the doctors bookable for the visit's patient and carries the chosen one forward. onCreate
 * finds the hospital from the patient's card records, sets up a doctor query for it and loads.
 * getText and onItemClick supply the row text and the tap handling, and a tap updates the shared
 * SubmitInfo before the next screen opens.
 */
package mroom.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.activity.OptionListActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import mroom.net.manager.registered.RegisteredDocsManager;
import mroom.net.res.registered.YyghYyysVo;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.bean.SubmitInfo;

/**
 * 选择科室医生: the doctors of the hospital of the patient's chosen card; a tap takes the doctor
 * and the department into the visit's info (bean: SubmitInfo) and goes on with it to the doctor's
 * sessions.
 */
public class ChooseDepartDocActivity extends OptionListActivity<YyghYyysVo> {
    private RegisteredDocsManager request;
    private SubmitInfo submitInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 300 is the code the docs request reports its success with.
        initList("选择科室医生", 300);
        submitInfo = (SubmitInfo) getSerializableExtra("bean");
        String hosId = null;
        // The loop does not stop at a match, so the last record whose card equals the chosen card
        // gives the hospital. With no match, or no records, hosId stays null.
        if (submitInfo.patient.userCommonPatRecords != null) {
            for (UserCommonPatRecord record : submitInfo.patient.userCommonPatRecords) {
                if (TextUtils.equals(record.compatRecord, submitInfo.patient.getOptionKh())) {
                    hosId = record.bookHosId;
                }
            }
        }
        request = new RegisteredDocsManager(this);
        request.setDocParams(hosId, null, submitInfo.patient.patId);
        loadData();
    }

    @Override
    protected void loadData() {
        request.request();
    }

    @Override
    protected CharSequence getText(YyghYyysVo doc) {
        // Fields are joined with two spaces; a null department, name or title shows as the text
        // "null".
        return doc.ksmc + "  " + doc.ysxm + "  " + doc.zc;
    }

    @Override
    protected void onItemClick(YyghYyysVo doc) {
        submitInfo.deptName = doc.ksmc;
        submitInfo.doctorName = doc.ysxm;
        ToastUtil2.showToast("已选择 " + doc.ksmc + " " + doc.ysxm);
        IntentUtil.startActivity(MRoomRegisterDocActivity.class, submitInfo, new String[]{doc.yyid, doc.ysid, submitInfo.patient.patId});
    }
}
