package mroom.ui.activity.registered;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.OptionListActivity;
import modulebase.util.common.IntentUtil;
import mroom.net.manager.registered.RegisteredDocsManager;
import mroom.net.res.registered.YyghYyysVo;

/**
 * 科室医生: the bookable doctors of the department (arg1) of the hospital (arg0); a tap opens the
 * doctor's sessions.
 */
public class MRoomRegisterDeptActivity extends OptionListActivity<YyghYyysVo> {
    private RegisteredDocsManager request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList("科室医生", 300);
        request = new RegisteredDocsManager(this);
        request.setDocParams(getStringArg("arg0"), getStringArg("arg1"), null);
        loadData();
    }

    @Override
    protected void loadData() {
        request.request();
    }

    @Override
    protected List<YyghYyysVo> toRows(Object obj) {
        List<YyghYyysVo> docs = new ArrayList<>();
        for (YyghYyysVo vo : (List<YyghYyysVo>) obj) {
            if (vo.isDoc()) {
                docs.add(vo);
            }
        }
        return docs;
    }

    @Override
    protected CharSequence getText(YyghYyysVo doc) {
        return doc.ysxm + "  " + doc.zc;
    }

    @Override
    protected void onItemClick(YyghYyysVo doc) {
        IntentUtil.startActivity(MRoomRegisterDocActivity.class, new String[]{getStringArg("arg0"), doc.ysid});
    }
}
