package mroom.ui.activity.registered;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import mroom.R;
import mroom.net.manager.registered.RegisteredDocsManager;
import mroom.net.res.registered.GhHisSchemeVo;
import mroom.net.res.registered.WsScheme;
import mroom.net.res.registered.YyghYyysVo;
import mroom.ui.bean.RegisterConfirmParam;
import mroom.ui.doc.list.SchemeListPopup;

/**
 * 医生排班: the doctor (arg1) of the hospital (arg0) and all of the doctor's sessions; a session
 * picked in the list opens the registration confirm screen.
 */
public class MRoomRegisterDocActivity extends BaseActivity {
    private RegisteredDocsManager request;
    private YyghYyysVo doc;
    private List<WsScheme> schemes = new ArrayList<>();
    private SchemeListPopup schemePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_register_doc, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "医生排班");
        findViewById(R.id.scheme_tv).setOnClickListener(this);
        request = new RegisteredDocsManager(this);
        request.setDocParams(getStringArg("arg0"), "", getStringArg("arg2"));
        loadData();
    }

    @Override
    protected void loadData() {
        request.request();
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        if (what == 300) {
            schemes.clear();
            for (YyghYyysVo vo : (List<YyghYyysVo>) obj) {
                if (vo.isDoc() && vo.ysid.equals(getStringArg("arg1"))) {
                    doc = vo;
                    for (GhHisSchemeVo group : vo.getDeptSchemeList()) {
                        schemes.addAll(group.schemeList);
                    }
                }
            }
            if (doc != null) {
                ((TextView) findViewById(R.id.doc_name_tv)).setText(doc.ysxm + "  " + doc.zc);
                ((TextView) findViewById(R.id.doc_dept_tv)).setText(doc.yymc + "  " + doc.ksmc);
            }
            ((TextView) findViewById(R.id.scheme_tv)).setText("可预约排班 " + schemes.size() + " 个");
            loadingSucceed(doc == null, true);
        } else {
            loadingFailed();
        }
        super.onResponse(what, obj, msg, other);
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.scheme_tv) {
            if (schemes.isEmpty()) {
                ToastUtil2.showToast("该医生没有排班");
                return;
            }
            if (schemePopup == null) {
                schemePopup = new SchemeListPopup(this, schemes);
            }
            showSchemes();
        }
    }

    private void showSchemes() {
        FrameLayout fl = (FrameLayout) findViewById(R.id.scheme_fl);
        fl.removeAllViews();
        fl.addView(schemePopup.getView());
    }

    public void onSchemeClick(WsScheme scheme) {
        RegisterConfirmParam param = new RegisterConfirmParam();
        param.type = 1;
        param.hosId = doc.yyid;
        param.hosName = doc.yymc;
        param.docId = doc.ysid;
        param.docName = doc.ysxm;
        param.deptId = scheme.deptid;
        param.deptName = scheme.deptname;
        param.scheme = scheme;
        IntentUtil.startActivity(MRoomRegisterConfirmActivity.class, param);
    }
}
