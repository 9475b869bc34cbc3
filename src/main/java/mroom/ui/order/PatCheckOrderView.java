/*
 * Lets the user pick a hospital and a patient card, see the current patient's details and open
 * that patient's prescriptions. The first load requests the hospital list. The first hospital in
 * the reply becomes selectedHospital, its id is handed to the inherited card logic and the patient
 * fields are filled. The patient's cards are then queried if the user has an id card number. After
 * that, loadData defers to the inherited loader. Card, patient and hospital changes arrive through
 * inherited callbacks and a HospitalChangeEvent subscriber, which redraw the fields or query the
 * cards again for the new hospital.
 */
package mroom.ui.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.view.dialog.CallDialog;

import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.express.ExpressEvent;

import mroom.R;
import mroom.net.manager.hospital.CheckOrderPresenter;
import dranodor.net.res.hos.YyghYyxx;
import mroom.ui.activity.prescription.HospitaOptionlActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import mroom.ui.event.HospitalChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：查看订单
 */
public class PatCheckOrderView extends PatientCardPage implements View.OnClickListener {
    TextView hospitalNameTv,patNameTv, patNumberTv,patPhoneTv, patCardTv, patCardOptionTv;
    private CheckOrderPresenter presenter;
    /**
     * Set once the hospital list result arrives, and never cleared here. It decides which request
     * loadData sends.
     */
    private boolean hospitalLoaded;
    /**
     * Null until the first hospital reply. The click handlers, the dialog callback and onBack all
     * read its yyid, so they depend on that reply having arrived.
     */
    private YyghYyxx selectedHospital;
    /**
     * Prompt for a patient with no card bound; built once in showNoBindDialog and reused.
     */
    private CallDialog dialog;

    public PatCheckOrderView(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.page_check_order_page);
        hospitalNameTv = (TextView) findViewById(R.id.hospital_name_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patNumberTv = (TextView) findViewById(R.id.pat_number_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patCardTv = (TextView) findViewById(R.id.pat_card_tv);
        patCardOptionTv = (TextView) findViewById(R.id.pat_card_option_tv);
        patCardOptionTv.setOnClickListener(this);
        findViewById(R.id.pat_change_tv).setOnClickListener(this);
        findViewById(R.id.pat_prescription_tv).setOnClickListener(this);
        findViewById(R.id.hospital_name_ll).setOnClickListener(this);

        // The presenter must exist before loadData, which sends its request while no hospital is
        // loaded.
        presenter = new CheckOrderPresenter(this);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        // Example: after an empty hospital reply hospitalLoaded is still false, so a retry sends
        // the hospital request again.
        if (hospitalLoaded)
            super.loadData();
        else
            presenter.request();
    }

    /**
     * Fills the patient fields from the current patient. With no current patient it calls
     * loadData instead of clearing anything.
     */
    private void showCurrentPat(){
        IllPatRes pat = getCurrentPat();
        if (pat==null){
            loadData();
            return;
        }
        patNameTv.setText("姓名："+pat.commpatName);
        patNumberTv.setText(pat.commpatIdcard);
        patPhoneTv.setText(pat.commpatMobile);
        patCardTv.setText(pat.getdDefaultKhShow());
        // The button offers binding when isOptionKh is false and switching cards when it is true.
        String name=!pat.isOptionKh()?"去绑卡":"切换就诊卡";
        patCardOptionTv.setText(name);
    }

    @Override
    public void onResponse(int what, Object object, String error, String url) {
        switch (what) {
            case 2223:
                List<YyghYyxx> list = (List<YyghYyxx>) object;
                // A null reply is treated like an empty one and reported as a failed load.
                if (list == null)
                    list = new ArrayList<>();
                if (list.isEmpty()) {
                    loadingFailed();
                    break;
                }
                // The first hospital in the reply is selected by default.
                selectedHospital = list.get(0);
                hospitalNameTv.setText(selectedHospital.yymc);
                hospitalLoaded = true;
                // The hospital id is set before showCurrentPat and queryPatCards so their
                // requests target the hospital just shown.
                setHosId(selectedHospital.yyid);
                // Runs after hospitalLoaded is set, so a missing patient here sends the
                // inherited request rather than the hospital request.
                showCurrentPat();
                // Cards are queried only when the user has an id card number; with no user, or no
                // number, the load is reported done at once.
                UserPat user=application.getUser();
                if (user==null){
                    loadingSucceed();
                }else {
                    if (!TextUtils.isEmpty(user.patIdcard)){
                        queryPatCards();
                    }else {
                        loadingSucceed();
                    }
                }
                break;
            case 2224:
                // This code only reports a failed load.
                loadingFailed();
                break;
        }
        // Every code, handled here or not, is passed on to the base handler with its url.
        super.onResponse(what, object, error, url);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The hospital id is set again on the card logic before the card list is refreshed.
        if (id == R.id.pat_change_tv) {
            LogUtil.log("yyid "+selectedHospital.yyid);
            setHosId(selectedHospital.yyid);
            refreshCards();
        } else {
            IllPatRes pat = getCurrentPat();
            // Without a current patient only the hospital entry still responds.
            if (pat == null && id != R.id.hospital_name_ll)
                return;
            // Of the three branches below, only the chosen-card one falls through to start
            // PrescriptionsActivity; the other two return.
            if (id == R.id.pat_prescription_tv) {
                String optionKh=pat.getOptionKh();
                boolean isOptionKh=pat.isOptionKh();
                if (!TextUtils.isEmpty(optionKh)){  //已选就诊卡  直接处方单
                }
                else if (isOptionKh){ //未选择就诊卡
                    ToastUtil2.showToast("请选择就诊卡");
                    return;
                }else { //无就诊卡  提示无绑定患者
                    showNoBindDialog();
                    return;
                }
                IntentUtil.startActivity(PrescriptionsActivity.class, pat, selectedHospital.yyid);
            } else if (id == R.id.hospital_name_ll) {
                // The hospital picker is started with a one-item string array.
                String[] items = {"1"};
                IntentUtil.startActivity(HospitaOptionlActivity.class, items);
            } else if (id == R.id.pat_card_option_tv) {
                // With no card set, the bind screen opens with the patient, "3" and the hospital
                // id; otherwise a popup lists the patient's records.
                if (!pat.isOptionKh()){ //未设置就诊卡
                    IntentUtil.startActivity(BoundRestActivity.class,pat,"3",selectedHospital.yyid);
                }else {
                    showRecordPopup(pat.userCommonPatRecords);
                }
            }
        }
    }

    @Override
    protected void onSelectType(int type) {
        // Only type 2 is acted on, and it opens the add-patient popup.
        switch (type){
            case 2:
                showAddPatPopup();
                break;
        }
    }

    @Override
    protected void onPatSelected(final IllPatRes patCard) {
        // The passed card is not read; the fields are rebuilt from getCurrentPat.
        showCurrentPat();
    }

    private void showNoBindDialog() {
        if (dialog == null) {
            dialog = new CallDialog(context);
            dialog.setOnDialogBackListener(this);
            dialog.setContent("提示","该就诊人没有绑定医院帐号，无法使用该功能，请先绑定医院帐号", "取消", "绑定");
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setMsgColor(0xFF666666);
            dialog.setBtnColor(0xFF999999,0xFFFF4859);
        }
        dialog.show();
    }

    @Override
    public void onDialogBack(int tag, int index, String... params) {
        super.onDialogBack(tag, index, params);
        dialog.dismiss();
        // Index 1 only closes the dialog; any other index opens the bind screen for the current
        // patient with "1" and the selected hospital id.
        if (index==1)
            return;
        IntentUtil.startActivity(BoundRestActivity.class, getCurrentPat(),"1",selectedHospital.yyid);
    }

    @Override
    protected void onCardBack(ExpressEvent event) {
        // For type 2 the record matching the event is looked up, stored on the current patient as
        // its chosen card and saved. The card text is then shown, and the button switches to the
        // change-card label.
        switch (event.type){
            case 2:
                IllPatRes illPatRes=getCurrentPat();
                UserCommonPatRecord record=findPatRecord(event.patRecord);
                illPatRes.updatePatRecord(record);
                illPatRes.setOptionKh(record.compatRecord);
                savePatRecord(illPatRes);
                patCardTv.setText(illPatRes.getOptionKh());
                patCardOptionTv.setText("切换就诊卡");
                break;
        }
    }

    @Override
    protected void onPatCardEvent(PatCardEvent event) {
        switch (event.type) {
            // Type 1 adds the event's patient to the records; other types are ignored.
            case 1:
                addPatRecord(event.pat);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalChangeEvent event) {
        // Events tagged for other pages, or picking the hospital already selected, change nothing.
        // A new hospital clears the cards, moves the card logic to its id and queries its cards.
        if (!event.toCompareTag(getClass().getName()))
            return;
        String lastId = selectedHospital.yyid;
        YyghYyxx res = event.hospital;
        if (lastId.equals(res.yyid))
            return;
        selectedHospital = res;
        hospitalNameTv.setText(selectedHospital.yymc);
        clearPatCards();
        setHosId(selectedHospital.yyid);
        queryPatCards();
    }
}
