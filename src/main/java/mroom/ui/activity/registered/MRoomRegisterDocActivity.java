/*
 * Shows one doctor's bookable sessions and leads to booking a number. onCreate sets the request's
 * parameters from arg0 and arg2 and loads. The 300 reply keeps the rows isShown accepts, gathers
 * the sessions of all their department groups into schemes, and shows their count. Tapping the
 * count puts SchemeListPopup's view in place; onSchemeClick remembers the session and asks for its
 * numbers, and the 7041 reply fills NumberPopup. The picked number, with doc and the remembered
 * scheme, builds the RegisterConfirmParam. Subclasses change which rows count through isShown and
 * loadData.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import mroom.R;
import mroom.net.manager.registered.NumbersRequest;
import mroom.net.manager.registered.RegisteredDocsManager;
import mroom.net.res.registered.GhHisSchemeVo;
import mroom.net.res.registered.WsResNum;
import mroom.net.res.registered.WsScheme;
import mroom.net.res.registered.YyghYyysVo;
import mroom.ui.bean.RegisterConfirmParam;
import mroom.ui.bean.SubmitInfo;
import mroom.ui.doc.list.SchemeListPopup;
import mroom.ui.popup.option.NumberPopup;

/**
 * 医生排班: the doctor (arg1) of the hospital (arg0) and all of the doctor's sessions; a session
 * picked in the list offers its free numbers (NumberPopup), a number opens the registration
 * confirm screen. Bean: the visit of 复诊配药, if any.
 */
public class MRoomRegisterDocActivity extends BaseActivity {
    /**
     * Protected so that a subclass can set other parameters before loading.
     */
    protected RegisteredDocsManager request;
    private YyghYyysVo doc;
    /**
     * The list handed to SchemeListPopup when it is first made; each 300 reply clears and refills
     * it but never replaces it.
     */
    private List<WsScheme> schemes = new ArrayList<>();
    private SchemeListPopup schemePopup;
    private NumbersRequest numbersRequest;
    private NumberPopup numberPopup;
    /**
     * The session last clicked; both the 7041 reply and the picked number read it, so it is set
     * before the numbers request goes out.
     */
    private WsScheme scheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_register_doc, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "医生排班");
        findViewById(R.id.scheme_tv).setOnClickListener(this);
        request = new RegisteredDocsManager(this);
        // The middle parameter is left empty; arg1 is not sent and instead filters the reply in
        // isShown.
        request.setDocParams(getStringArg("arg0"), "", getStringArg("arg2"));
        numbersRequest = new NumbersRequest(this);
        loadData();
    }

    @Override
    protected void loadData() {
        request.request();
    }

    /** Whether vo is the row this screen shows: the doctor arg1. */
    protected boolean isShown(YyghYyysVo vo) {
        return vo.isDoc() && vo.ysid.equals(getStringArg("arg1"));
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        if (what == 300) {
            // Cleared first, so a reload does not add the sessions twice.
            schemes.clear();
            for (YyghYyysVo vo : (List<YyghYyysVo>) obj) {
                if (isShown(vo)) {
                    // When several rows pass isShown, doc ends up as the last of them, while
                    // schemes collects the sessions of all of them.
                    doc = vo;
                    for (GhHisSchemeVo group : vo.getDeptSchemeList()) {
                        schemes.addAll(group.schemeList);
                    }
                }
            }
            // Without a match, the name rows keep whatever text they had.
            if (doc != null) {
                ((TextView) findViewById(R.id.doc_name_tv)).setText(doc.isDoc() ? doc.ysxm + "  " + doc.zc : doc.ksmc);
                ((TextView) findViewById(R.id.doc_dept_tv)).setText(doc.yymc + "  " + doc.ksmc);
            }
            ((TextView) findViewById(R.id.scheme_tv)).setText("可预约排班 " + schemes.size() + " 个");
            loadingSucceed(doc == null, true);
        } else if (what == 7041) {
            dismissLoading();
            List<WsResNum> numbers = (List<WsResNum>) obj;
            // A null or empty list means the session has no free number left.
            if (numbers == null || numbers.isEmpty()) {
                ToastUtil2.showToast("该排班已约满");
            } else {
                if (numberPopup == null) {
                    numberPopup = new NumberPopup(this);
                    numberPopup.setOnPopupBackListener(this);
                }
                numberPopup.setTime(scheme.pbrq + " " + scheme.sxw);
                numberPopup.setNumbers(numbers);
                numberPopup.showLocation(Gravity.BOTTOM);
            }
        } else {
            // Every other id is treated as a failed load.
            dismissLoading();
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
                // Created once with the list reference; later reloads refill that list rather than
                // making a new popup.
                schemePopup = new SchemeListPopup(this, schemes);
            }
            showSchemes();
        }
    }

    /**
     * Puts the popup's view inside scheme_fl after removing whatever was there, so repeated taps
     * do not stack copies.
     */
    private void showSchemes() {
        FrameLayout fl = (FrameLayout) findViewById(R.id.scheme_fl);
        fl.removeAllViews();
        fl.addView(schemePopup.getView());
    }

    /**
     * Takes a picked session and stores it before the request, so the reply can read its pbrq and
     * sxw.
     */
    public void onSchemeClick(WsScheme scheme) {
        this.scheme = scheme;
        showLoading();
        numbersRequest.request(scheme.pbid);
    }

    /** The number picked in NumberPopup (1, 0, number). */
    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
        if (requestCode == 1) {
            RegisterConfirmParam param = new RegisterConfirmParam();
            param.type = 1;
            param.hosId = doc.yyid;
            param.hosName = doc.yymc;
            param.docId = doc.ysid;
            param.docName = doc.ysxm;
            param.deptId = scheme.deptid;
            param.deptName = scheme.deptname;
            param.scheme = scheme;
            param.num = (WsResNum) data;
            // The visit extra is passed on as is, or null when this screen was opened without one.
            param.visit = (SubmitInfo) getSerializableExtra("bean");
            IntentUtil.startActivity(MRoomRegisterConfirmActivity.class, param);
        }
        super.onPopupBack(requestCode, resultCode, data);
    }
}
