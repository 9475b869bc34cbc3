/*
 * Shows, in a dialog page, a list of doctors (queryType 0) or of department rows for registration,
 * loaded through RegisteredDocsManager for the department selected in the host MRoomHomeActivity.
 * onPageShow sets the presenter parameters and sends the request. onResponse puts department rows
 * ahead of doctor rows, splits doctors that have several schemes into one row per scheme, and
 * hands the result to the adapter. selectDoctor handles a picked row: it either opens the confirm
 * screen with the row's first scheme (action 1) or opens a doctor or department screen carrying
 * the host's visit (action 2).
 */
package mroom.ui.doctor;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.ui.page.BaseDialog;

import mroom.R;
import mroom.net.manager.registered.RegisteredDocsManager;
import mroom.net.res.registered.DeptsMinorRes;
import mroom.net.res.registered.GhHisSchemeVo;
import mroom.net.res.registered.WsScheme;
import mroom.net.res.registered.YyghYyysVo;
import mroom.ui.adapter.registered.RegisterDocAdapter;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.registered.MRoomRegisterConfirmActivity;
import mroom.ui.activity.registered.MRoomRegisterDeptActivity;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.bean.RegisterConfirmParam;
import mroom.ui.bean.SubmitInfo;

public class RegisterDoctorListPage extends BaseDialog {
    private RecyclerView recyclerView;
    private RegisterDocAdapter adapter;
    private RegisteredDocsManager presenter;
    /**
     * 0 asks for doctors and any other value for departments; it also picks the presenter
     * parameters, whether the list loads at init and whether rows are split.
     */
    private int queryType;
    private String patId;
    /**
     * Chooses what selectDoctor does: 1 books directly, 2 opens a follow-up screen, and any other
     * value does nothing.
     */
    private int action;
    /**
     * The department the current list was loaded for; onPageShow compares it with the host's
     * selection to decide whether to reload.
     */
    private DeptsMinorRes dept;

    public RegisterDoctorListPage(Context context, int queryType, String patId, int action, DeptsMinorRes dept) {
        super(context, true);
        this.queryType = queryType;
        this.patId = patId;
        this.action = action;
        this.dept = dept;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mbase_view_rc);
        recyclerView= (RecyclerView) findViewById(R.id.rc);
        adapter = new RegisterDocAdapter(context, queryType == 0,this);
        adapter.setOpen(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The list sits inside the NestedScrollView built in onCreatePageView, so its own nested
        // scrolling is turned off and the outer view scrolls the whole content.
        recyclerView.setNestedScrollingEnabled(false);
        //绑定适配器
        recyclerView.setAdapter(adapter);
        presenter = new RegisteredDocsManager(this);
        // Only the doctor query loads at init; the department query waits for onPageShow.
        if(queryType==0){
            onPageShow();
        }
    }

    @Override
    public void onCreatePageView() {
        setPageHeight(500);
        NestedScrollView nestedScrollView =   new NestedScrollView(context);
        // The content view is moved into a NestedScrollView, which becomes the new root.
        nestedScrollView.addView( rootView);
        setRootView(nestedScrollView);
    }

    @Override
    public void onPageShow() {
        // The cast needs the page to be built with a MRoomHomeActivity context; no selection is
        // treated as an empty id.
        DeptsMinorRes deptsMinorRes= ((MRoomHomeActivity)context).getSelectDept();
        String zxids=deptsMinorRes==null?"":deptsMinorRes.ksid;
        String thisZxids=this.dept==null?"":this.dept.ksid;
        int size=adapter.getListSize();
        // Skips the request when the department is unchanged and rows are already shown; an empty
        // list always reloads, and no selection on both sides counts as a match of empty ids.
        if(thisZxids.equals(zxids)&&size>0){
            return;
        }
        showLoading();
        // Remembers the department this load is for, so the next show compares against it and
        // sortDoctors sees whether one is set.
        this.dept=deptsMinorRes;
        if(queryType==0){
            presenter.setDocParams("01001",zxids,patId);
        }else {
            presenter.setDeptParams("01001",zxids,patId);
        }
        loadData();
    }

    @Override
    public void loadData() {
       presenter.request();
    }

    public void selectDoctor(YyghYyysVo item){
        // Only rows in state "0" can be booked; a null state is refused as well.
        if (!"0".equals(item.getState())) {
            ToastUtil2.showToast("该医生不可预约");
            return;
        }

        // Action values other than 1 and 2 fall through with no effect.
        switch (action){
            case 1:
                //直接预约
                if(!isLogin()){
                    ToastUtil2.showToast("请登录");
                    IntentUtil.startActivity(application.getActivityClass("MAccountLoginActivity"));
                    return;
                }
                // Direct booking needs a logged-in user and at least one scheme; the first scheme
                // supplies the department and the slot.
                List<WsScheme> schemeList=item.getWsSchemes();
                if(schemeList == null || schemeList.size() == 0){
                    ToastUtil2.showToast("该医生没有排班");
                    return;
                }
                WsScheme scheme=schemeList.get(0);
                RegisterConfirmParam param=new RegisterConfirmParam();
                param.type=1;
                param.hosId=item.yyid;
                param.hosName=item.yymc;
                param.docId=item.ysid;
                param.docName=item.ysxm;
                param.deptId=scheme.deptid;
                param.deptName=scheme.deptname;
                param.scheme=scheme;
                IntentUtil.startActivity(MRoomRegisterConfirmActivity.class,param);
                break;
            case 2:
                // The visit of the host screen (none outside 复诊配药) goes on with the pick.
                SubmitInfo visit=((MRoomHomeActivity)context).getVisit();
                // Doctor rows open the doctor screen with the doctor id and patient id; department
                // rows open the department screen with the department id.
                if(item.isDoc()){
                    IntentUtil.startActivity(MRoomRegisterDocActivity.class,visit,new String[]{"01001", item.ysid, patId});
                }else {
                    IntentUtil.startActivity(MRoomRegisterDeptActivity.class,visit,new String[]{"01001", item.ksid});
                }
                break;
        }
    }

    @Override
    public void onResponse(int requestCode, Object obj, String resultInfo, String resultTip) {
        dismissLoading();
        // Any code other than 300 counts as a failure; on success a null list becomes empty, so
        // the page shows its empty state.
        if(requestCode != 300){
            loadingFailed();
        }else {
            List< YyghYyysVo> mdata= (List<YyghYyysVo>) obj;
            if(mdata==null){
                mdata=new ArrayList<>();
            }
            List< YyghYyysVo> resultDepts=sortDoctors(mdata);
            expandMultiSchemes(resultDepts);
            adapter.setData(resultDepts);
            loadingSucceed(adapter.getListSize()==0,true);
            // On success the result info is cleared before the base class sees it; the tip is
            // always passed on as empty.
            resultInfo="";
        }
        super.onResponse(requestCode, obj, resultInfo, "");
    }

    /**
     * Keeps doctors in their order and moves every kept non-doctor row in front of them, in its
     * own order: [docA, deptX, docB] becomes [deptX, docA, docB]. With no department set, a
     * non-doctor row takes its ksid and ksmc from the first scheme of its first scheme group and
     * is dropped when that scheme list or that scheme is null.
     */
    private List<YyghYyysVo> sortDoctors(List<YyghYyysVo> mdata){
        List< YyghYyysVo> resultDocs=new ArrayList<>();
        List<YyghYyysVo> noGhFees=new ArrayList<YyghYyysVo>();
        //排序，科室移到医生前面
        for(int i=0;i<mdata.size();i++){
            YyghYyysVo item=mdata.get(i);
            if(item.isDoc()){
                resultDocs.add(item);
            }else if(dept != null){
                noGhFees.add(item);
            }else {
                GhHisSchemeVo ghHisSchemeVo= item.getDeptSchemeList().get(0);
                List<WsScheme> schemes=ghHisSchemeVo.schemeList;
                if(schemes!=null){
                    WsScheme scheme=schemes.get(0);
                    if(scheme!=null){
                        item.ksid= scheme.deptid;
                        item.ksmc= scheme.deptname;
                        noGhFees.add(item);
                    }
                }
            }
        }

        if(noGhFees.size()>0){
            resultDocs.addAll(0,noGhFees);
        }
        return resultDocs;
    }

    /**
     * Only the doctor query (queryType 0) is split. A doctor with two or more schemes keeps only
     * the first scheme, and a copy holding each other scheme is inserted right after it, in order.
     * For example, schemes [A, B, C] become the doctor with [A] followed by copies with [B] and [C].
     * Walking from the end keeps the indexes of entries not yet visited valid while copies are
     * inserted.
     */
    private void expandMultiSchemes(List<YyghYyysVo> docList){
        if (queryType != 0) return;
        for (int i = docList.size() - 1; i >= 0; i--) {
            YyghYyysVo doc = docList.get(i);
            List<WsScheme> schemes = doc.getWsSchemes();
            if (schemes == null || schemes.size() <= 1) continue;
            while (schemes.size() > 1) {
                WsScheme lastScheme = schemes.remove(schemes.size() - 1);
                List<WsScheme> lastSchemeList = new ArrayList<>();
                lastSchemeList.add(lastScheme);
                GhHisSchemeVo deptItem = doc.getDeptSchemeList().get(0);
                GhHisSchemeVo newDeptItem = deptItem.getNewGhHisSchemeVo();
                newDeptItem.schemeList = lastSchemeList;
                List<GhHisSchemeVo> docSchemes = new ArrayList<>();
                docSchemes.add(newDeptItem);
                YyghYyysVo newDoc = doc.getNewVo();
                newDoc.setDeptSchemeList(docSchemes);
                // Each copy goes in at i + 1 and pushes earlier copies down, so removing from the
                // end keeps the order: with [A, B, C], the row for C is inserted first and the row
                // for B then lands before it.
                int insertIndex = i + 1;
                docList.add(insertIndex, newDoc);
            }
        }
    }
}
