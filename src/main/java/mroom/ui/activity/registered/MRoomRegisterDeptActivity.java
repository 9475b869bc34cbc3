package mroom.ui.activity.registered;

import android.os.Bundle;

import mroom.net.res.registered.YyghYyysVo;

/**
 * 科室排班: the department (arg1) of the hospital (arg0) and its sessions without a doctor, picked
 * as a doctor's are.
 */
public class MRoomRegisterDeptActivity extends MRoomRegisterDocActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "科室排班");
    }

    @Override
    protected void loadData() {
        request.setDeptParams(getStringArg("arg0"), getStringArg("arg1"), null);
        super.loadData();
    }

    @Override
    protected boolean isShown(YyghYyysVo vo) {
        return !vo.isDoc() && vo.ksid.equals(getStringArg("arg1"));
    }
}
