/*
 * Screen where the user confirms the patient, the visit card and prescription details before
 * moving on to drug ordering. showPatInfo draws the current patient from getPatient(). If no card
 * is chosen, it picks one, and it shows the in-hospital, insurance-type and reimbursement rows
 * only for cards starting with "0" or "1". Separate requests load the proxy drug-person list, the
 * fee-type options and a tips text. Popup results return through onPopupBack and fill the shared
 * selection fields. A prescription click checks those fields, may call the card-check service, and
 * then calls goSubmitInfo, which reads the same fields to start the next screen.
 */
package mroom.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.common.DateUtil;
import modulebase.util.common.IntentUtil;
import modulebase.util.common.ToastUtil2;
import modulebase.net.manager.base.CheckCardRequest;
import modulebase.net.manager.base.CheckExistRequest;
import modulebase.net.manager.base.DrugPersonTypeRequest;
import modulebase.net.req.check.CheckCardReq;
import modulebase.net.res.check.CheckExistRes;
import modulebase.net.res.check.CheckRes;
import modulebase.net.res.check.GetDrugPersonTypeListRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.view.dialog.CallDialog;
import modulebase.ui.view.popup.OptionPopup;
import modulebase.ui.view.popup.ToolsPopup;

import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.activity.cards.CardBaseActivity;
import lorrizo.ui.express.CardSwitchEvent;

import mroom.R;
import mroom.net.manager.drug.DrugPersonListRequest;
import mroom.net.manager.drug.DrugPersonTipsRequest;
import mroom.net.req.drug_person.GetDrugPersonListReq;
import mroom.net.res.drug_person.GetDrugPersonListRes;
import mroom.net.res.drug_person.GetDrugPersonTipsRes;
import mroom.ui.adapter.drug.DrugPersonAdapter;
import mroom.ui.bean.SubmitInfo;
import mroom.ui.event.DrugPersonRefreshEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//人员信息
public class MRoomHomePatActivity extends CardBaseActivity {

    //病人信息
    TextView hospitalNameTv, patNameTv, patNumberTv, patPhoneTv, patCardTv, patCardOptionTv;
    //费用类型
    private ArrayList<GetDrugPersonTypeListRes.DrugPersonType> hospFlgs, fundTypes;
    /**
     * These radios only switch isSelfSelected; neither listener clears it, so the flag always
     * follows whichever radio was checked last.
     */
    private RadioButton selfRadio, othersRadio;
    private RecyclerView personRecycler;
    private View addPersonView, personTypeView, isInHosView, medicalView, defaultTagView;
    private TextView isInHosTv, personTypeTv, tipsTv, changeOutTv;
    /**
     * Set only from onPopupBack results 1113 and 1114, and null until the user picks one. For
     * "0"/"1" cards a null value stops the prescription click with a toast.
     */
    private GetDrugPersonTypeListRes.DrugPersonType selectedInHosType, selectedPersonType;
    private CallDialog bindCardDialog;

    /**
     * After every successful load, index 0 is a synthetic "本人" entry and the server persons follow
     * it. The tools popup and onPopupBack rely on that index layout.
     */
    ArrayList<GetDrugPersonListRes.DrugPerson> drugPersons = new ArrayList<>();
    GetDrugPersonListRes.DrugPerson selectedDrugPerson;

    /**
     * hosId is fixed in onCreate. patTypeFlag is "0" for cards not starting with "0"/"1", "1" for
     * 医保 and "2" for 工伤. It keeps its previous value when the patient has no option card.
     */
    private String hosId, patTypeFlag;
    /**
     * Filled by the prescription click just before goSubmitInfo reads them, so they hold the
     * values from the latest click, not live selections.
     */
    String inHosValue, personTypeValue, drugPersonFlag, drugPersonId;

    private DrugPersonAdapter drugPersonAdapter;
    private CheckCardRequest checkCardRequest;
    private CheckExistRequest checkExistRequest;
    private DrugPersonTypeRequest drugPersonTypeReq;
    private DrugPersonListRequest drugPersonRequest;

    private ToolsPopup toolsPopup;
    private OptionPopup optionPopup;

    private TextView personNameTv;

    /**
     * True by default, and set back to true whenever the drug-person list reloads, so every reload
     * makes "本人" the choice.
     */
    private boolean isSelfSelected = true;
    /**
     * needCardCheck gates the whole submit path of the prescription click. When it is false, the
     * click only toasts cardCheckMsg.
     */
    private boolean needCardCheck = true;
    private String cardCheckMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_home_pat, true);
        setBarTvText(1, "选择就诊人");
        setBarColor();
        setBarBack();
        orderEvent = getStringArg("arg0");

        hospitalNameTv = findViewById(R.id.hospital_name_tv);
        patNameTv = findViewById(R.id.pat_name_tv);
        patNumberTv = findViewById(R.id.pat_number_tv);
        patPhoneTv = findViewById(R.id.pat_phone_tv);
        patCardTv = findViewById(R.id.pat_card_tv);
        patCardOptionTv = findViewById(R.id.pat_card_option_tv);
        patCardOptionTv.setOnClickListener(this);
        findViewById(R.id.pat_change_tv).setOnClickListener(this);
        findViewById(R.id.pat_prescription_tv).setOnClickListener(this);
        findViewById(R.id.rv_tools).setOnClickListener(this);
        selfRadio = findViewById(R.id.rb_self);
        othersRadio = findViewById(R.id.rb_others);
        personRecycler = findViewById(R.id.rc_person_info);
        addPersonView = findViewById(R.id.tv_add_person);
        addPersonView.setOnClickListener(this);
        personRecycler.setLayoutManager(new LinearLayoutManager(this));
        medicalView = findViewById(R.id.rv_medical);
        medicalView.setOnClickListener(this);
        changeOutTv = findViewById(R.id.tv_method_of_changing_out);
        isInHosView = findViewById(R.id.rv_is_in_hos);
        isInHosView.setOnClickListener(this);
        personTypeView = findViewById(R.id.rv_person_type);
        personTypeView.setOnClickListener(this);
        isInHosTv = (TextView) findViewById(R.id.tv_is_in_hos);
        personTypeTv = (TextView) findViewById(R.id.tv_person_type);
        tipsTv = (TextView) findViewById(R.id.tv_top_tips);
        defaultTagView = findViewById(R.id.tv_is_default);
        personNameTv = findViewById(R.id.tv_person);
        // Runs before hosId is assigned; showPatInfo and the drug-person load it starts do not
        // read hosId.
        showPatInfo();

        hosId = "01001";

        loadHospital(hosId);
        // argValue is inherited; whether it is empty chooses which of the two init paths runs.
        if (!TextUtils.isEmpty(argValue)) {
            initWithArg();
        } else {
            initWithoutArg();
        }

        othersRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reacting only when this radio becomes checked ignores the matching uncheck
                // event, so the two listeners never fight over isSelfSelected.
                if (othersRadio.isChecked()) {
                    isSelfSelected = false;
                }
            }
        });
        selfRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (selfRadio.isChecked()) {
                    isSelfSelected = true;
                }
            }
        });

        // Until this response arrives, hospFlgs and fundTypes are null, and the in-hospital and
        // fund-type popups are handed null option lists.
        loadDrugPersonTypes();

        loadTips();
    }

    // 加载提示
    private void loadTips() {
        // A new request object is made on each call, unlike the other requests, which are cached
        // in fields.
        DrugPersonTipsRequest drugPersonTipsRequest = new DrugPersonTipsRequest(this);
        drugPersonTipsRequest.setCallback(new DrugPersonTipsRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                GetDrugPersonTipsRes res = (GetDrugPersonTipsRes) data;
                // Code 0 means success, and obj is shown as the tip text. Any other code shows the
                // server message instead.
                if (res.code == 0) {
                    tipsTv.setText(res.obj);
                } else
                    ToastUtil2.showToast(res.msg);
            }

            @Override
            public void onFail(String error) {
                ToastUtil2.showToast(error);
            }
        });
        drugPersonTipsRequest.request();
    }

    // 加载费用类型
    private void loadDrugPersonTypes() {
        // The request object is reused, but the callback is set again on each call.
        if (drugPersonTypeReq == null) {
            drugPersonTypeReq = new DrugPersonTypeRequest(this);
        }
        drugPersonTypeReq.setCallback(new DrugPersonTypeRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                GetDrugPersonTypeListRes res = (GetDrugPersonTypeListRes) data;
                if (res.code == 0) {
                    GetDrugPersonTypeListRes.DrugPersonTypeObj obj = res.obj;
                    fundTypes = obj.fundtypeList;
                    hospFlgs = obj.hospflgList;
                } else
                    ToastUtil2.showToast(res.msg);
            }

            @Override
            public void onFail(String error) {
                ToastUtil2.showToast(error);
            }
        });
        drugPersonTypeReq.request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadPatData runs on every resume until onFirstShow sets loaded; after that, resumes load
        // nothing here.
        if (!loaded) {
            loadPatData();
        }
    }

    private boolean loaded = false;

    @Override
    protected void onFirstShow() {
        loaded = true;
        loadPatients();
    }

    private void showPatInfo() {
        IllPatRes illPat = getPatient();
        // cardList may be null, so the auto-pick below is skipped in that case.
        List<UserCommonPatRecord> cardList = illPat.userCommonPatRecords;

        // When no card is chosen yet, the first record whose number starts with "0" or "1" becomes
        // the option card. If no record matches, the card stays empty and the bind or pick checks
        // in onViewClick take over.
        if(TextUtils.isEmpty( illPat.getOptionKh()) && null != cardList){
            for (int i=0;i<cardList.size();i++){
                UserCommonPatRecord record = cardList.get(i);
                if(!TextUtils.isEmpty(record.compatRecord) && (record.compatRecord.startsWith("0") || record.compatRecord.startsWith("1"))){
                    illPat.setOptionKh(record.compatRecord);
                    break;
                }
            }
        }

        patNameTv.setText("" + illPat.commpatName);
        patNumberTv.setText(DateUtil.formatIdCard(illPat.commpatIdcard));
        patPhoneTv.setText(illPat.commpatMobile);
        String cardNo = illPat.getdDefaultKhShow();
        DateUtil.setCardNo(cardNo, patCardTv);
        // isOptionKh picks the label: a patient who can already switch cards sees 切换就诊卡, otherwise
        // 去绑卡.
        String cardText = illPat.isOptionKh() ? "切换就诊卡" : "去绑卡";
        patCardOptionTv.setText(cardText);

        // INVISIBLE keeps the tag's layout space, so the row does not shift between default and
        // non-default patients.
        if (TextUtils.equals(illPat.isDefault, "1")) {
            defaultTagView.setVisibility(TextView.VISIBLE);
        }else{
            defaultTagView.setVisibility(TextView.INVISIBLE);
        }

        //根据就诊卡类型，决定是否显示累赘信息
        String patKh = illPat.getOptionKh();
        // Keep this block in step with the identical one in onCardSwitch. For a card such as
        // "1234", the three rows show, and patTypeFlag comes from the current reimbursement text:
        // "工伤" gives "2", anything else "1". A card such as "9876" hides them and sets "0".
        if(!TextUtils.isEmpty(patKh)){
            if (patKh.startsWith("0") || patKh.startsWith("1")) {
                isInHosView.setVisibility(TextView.VISIBLE);
                personTypeView.setVisibility(TextView.VISIBLE);
                medicalView.setVisibility(View.VISIBLE);
                patTypeFlag = TextUtils.equals(changeOutTv.getText(), "工伤") ? "2" : "1";
            } else{
                isInHosView.setVisibility(TextView.GONE);
                personTypeView.setVisibility(TextView.GONE);
                medicalView.setVisibility(View.GONE);
                patTypeFlag = "0";
            }
        }else{
            isInHosView.setVisibility(TextView.GONE);
            personTypeView.setVisibility(TextView.GONE);
            medicalView.setVisibility(View.GONE);
        }

        // Each redraw reloads the proxy list, which also resets the chosen person to "本人".
        loadDrugPersons();
    }

    // 代开药人列表
    public void loadDrugPersons() {
        if (drugPersonRequest == null) {
            drugPersonRequest = new DrugPersonListRequest(this);
        }
        // The list is scoped to the logged-in user and the current patient's id, both read at call
        // time.
        GetDrugPersonListReq req = drugPersonRequest.newRequest();
        req.loginUserId = application.getUser().id;
        req.userCommonPatId = getPatient().id;
        drugPersonRequest.setCallback(new DrugPersonListRequest.Callback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                GetDrugPersonListRes res = (GetDrugPersonListRes) o;
                if (res.code == 0) {
                    ArrayList<GetDrugPersonListRes.DrugPerson> list = res.list;
                    // A null list keeps the old drugPersons and adapter content but drops
                    // selectedDrugPerson.
                    if (list != null) {
                        drugPersons.clear();
                        //本人
                        GetDrugPersonListRes.DrugPerson self = new GetDrugPersonListRes.DrugPerson();
                        self.name = "本人";
                        drugPersons.add(self);
                        drugPersons.addAll(list);
                        if (drugPersons.size() > 0) {
                            drugPersons.get(0).isChecked = true;
                            selectedDrugPerson = drugPersons.get(0);
                            personNameTv.setText("" + selectedDrugPerson.name);
                            isSelfSelected = true;
                        } else {
                            selectedDrugPerson = null;
                        }
                        // The adapter is built once around drugPersons; later loads change that
                        // same list in place and only notify.
                        if (drugPersonAdapter == null) {
                            drugPersonAdapter = new DrugPersonAdapter(drugPersons, getResources(), MRoomHomePatActivity.this);
                            drugPersonAdapter.setOnItemSelectListener(new DrugPersonAdapter.OnSelectListener() {
                                @Override
                                public void onSelect(GetDrugPersonListRes.DrugPerson node, int pos) {
                                    // A row tap updates selectedDrugPerson and the adapter's
                                    // checked row but leaves isSelfSelected to the radios.
                                    selectedDrugPerson = node;
                                    selectedDrugPerson.isChecked = true;
                                    drugPersonAdapter.select(pos);
                                }
                            });
                            personRecycler.setAdapter(drugPersonAdapter);
                        } else {
                            drugPersonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        selectedDrugPerson = null;
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoading();
                ToastUtil2.showToast(msg);
            }
        });
        drugPersonRequest.request();
        // showLoading runs after request; both callbacks call dismissLoading.
        showLoading();
    }

    @Override
    protected void onViewClick(int id) {
        if (id == R.id.pat_change_tv) {
            // The hospital is reloaded with the fixed hosId before the patient switch starts.
            loadHospital(hosId);
            changePatient();
            return;
        }
        IllPatRes illPat = getPatient();
        if (id == R.id.pat_prescription_tv) {
            String patKh = illPat.getOptionKh();
            boolean isOptionKh = illPat.isOptionKh();

            // With no card chosen, a patient who already has cards is asked to pick one, and one
            // without cards gets the bind dialog.
            if(TextUtils.isEmpty(patKh) && isOptionKh){
                ToastUtil2.showToast("请选择就诊卡");
                return;
            }
            else if(TextUtils.isEmpty(patKh) && !isOptionKh){
                showBindCardDialog();
                return;
            }

            // Missing selections become "" so the emptiness checks below treat them as not chosen.
            if (selectedInHosType != null) {
                inHosValue = selectedInHosType.value;
            } else {
                inHosValue = "";
            }
            // 费用类型
            if (selectedPersonType != null) {
                personTypeValue = selectedPersonType.value;
            } else {
                personTypeValue = "";
            }
            // 代开人, 是否为本人
            if (isSelfSelected) {
                drugPersonId = "";
                drugPersonFlag = "0";
            } else {
                if (selectedDrugPerson != null) {
                    drugPersonId = selectedDrugPerson.id;
                } else {
                    drugPersonId = "";
                }
                drugPersonFlag = "1";
                if (TextUtils.isEmpty(drugPersonId)) {
                    ToastUtil2.showToast("请选择代开药人");
                    return;
                }
            }

            //判断是否有选中的卡号
            String optionKh = getPatient().getOptionKh();

            if(TextUtils.isEmpty(optionKh)){
                ToastUtil2.showToast("请绑定就诊卡");
                return;
            }
            // Cards starting with "0" or "1" also need both the in-hospital flag and the fund type
            // before any request is made.
            if(optionKh.startsWith("0") || optionKh.startsWith("1")){
                if(TextUtils.isEmpty(inHosValue)){
                    ToastUtil2.showToast("请选择是否在院");
                    return;
                }
                if(TextUtils.isEmpty(personTypeValue)){
                    ToastUtil2.showToast("请选择险种类型");
                    return;
                }
            }

            // Only "0"/"1" cards go through the card-check service; any other card goes straight
            // to goSubmitInfo.
            if (needCardCheck) {
                if(optionKh.startsWith("0") || optionKh.startsWith("1")){
                    // 调用一次调卡校验接口
                    if (checkCardRequest == null) {
                        checkCardRequest = new CheckCardRequest(this);
                    }
                    CheckCardReq req = checkCardRequest.newRequest();
                    // The check carries the fund type chosen above plus the patient's ID number,
                    // patId, record id, option card and hosId.
                    req.flag = "0";
                    req.fundtype = personTypeValue;
                    req.idcard = illPat.commpatIdcard;
                    req.hzid = illPat.patId;
                    req.patvisitId = illPat.id;
                    req.medcardno = illPat.getOptionKh();
                    req.hosId = hosId;
                    Log.e("req ", req.hosId);
                    Log.e("req ss", req.service);
                    checkCardRequest.setCallback(new CheckCardRequest.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            dismissLoading();
                            CheckRes res = (CheckRes) o;
                            // Code 0 continues at once. Code 1 shows the server message with 继续,
                            // which continues, and 否, which only closes. Any other code is
                            // toasted.
                            if (res.code == 0) {
                                goSubmitInfo();
                            } else if (res.code == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MRoomHomePatActivity.this);
                                builder.setMessage(res.msg);
                                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goSubmitInfo();
                                    }
                                });
                                builder.setNegativeButton("否", null);
                                builder.show();
                            } else {
                                ToastUtil2.showToast(res.msg);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            dismissLoading();
                            ToastUtil2.showToast(msg);
                        }
                    });
                    checkCardRequest.request();
                    // As in loadDrugPersons, loading is shown after request, and both callbacks
                    // dismiss it.
                    showLoading();
                }else{
                    goSubmitInfo();
                }
            } else {
                ToastUtil2.showToast(cardCheckMsg);
            }
            return;
        }
        if (id == R.id.pat_card_option_tv) {
            // With no switchable card, binding opens with "3", hosId and the current
            // personTypeValue. Otherwise the patient's records go to the card picker.
            if (!illPat.isOptionKh()) {
                IntentUtil.startActivity(BoundRestActivity.class, illPat, "3", hosId,personTypeValue);
            } else {
                showCardPicker(illPat.userCommonPatRecords);
            }
            return;
        }
        if (id == R.id.rv_tools) {
            // Built once, so setUserId keeps the patient id from the first opening even if the
            // patient changes later.
            if (toolsPopup == null) {
                toolsPopup = new ToolsPopup(this);
                toolsPopup.setOnPopupBackListener(this);
                toolsPopup.setTitle("开药人身份");
                toolsPopup.setPopupType(1);
                toolsPopup.setUserId(getPatient().id);
            }
            // Options are built in drugPersons order, so the index the popup returns lines up with
            // drugPersons, with 0 being "本人". For example, a result of 1 means drugPersons.get(1),
            // the first server person.
            ArrayList<String> options = new ArrayList<>();
            if (drugPersons.size() > 0) {
                for (GetDrugPersonListRes.DrugPerson drugPerson : drugPersons) {
                    if (TextUtils.isEmpty(drugPerson.mobile)) {
                        options.add("" + drugPerson.name);
                    } else {
                        // A person with a mobile number is listed as name, two spaces, then the
                        // number; otherwise only the name.
                        options.add("" + drugPerson.name + "  " + drugPerson.mobile);
                    }
                }
            }
            // 11143 is the event code that onPopupBack handles as a drug-person choice.
            toolsPopup.setOptions(11143, options);
            toolsPopup.showLocation(Gravity.BOTTOM);
            return;
        }
        if (id == R.id.tv_add_person) {
            IntentUtil.startActivity(AddDrugPersonActivity.class, "" + getPatient().id);
            return;
        }
        if (id == R.id.rv_is_in_hos) {
            // One OptionPopup serves three rows, so title and options are set again on every
            // opening. onPopupBack reads result 1113 under event code 1116 as the in-hospital
            // choice.
            if (optionPopup == null) {
                optionPopup = new OptionPopup(this);
                optionPopup.setOnPopupBackListener(this);
                optionPopup.setPopupType(0);
            }
            optionPopup.setTitle("是否在院");
            optionPopup.setOptions(1113, hospFlgs);
            optionPopup.showLocation(Gravity.BOTTOM);
            return;
        }
        if (id == R.id.rv_person_type) {
            if (optionPopup == null) {
                optionPopup = new OptionPopup(this);
                optionPopup.setOnPopupBackListener(this);
                optionPopup.setPopupType(0);
            }
            optionPopup.setTitle("险种类型");
            // onPopupBack reads result 1114 as the fund-type choice and stores it in
            // selectedPersonType.
            optionPopup.setOptions(1114, fundTypes);
            optionPopup.showLocation(Gravity.BOTTOM);
            return;
        }
        if (id == R.id.rv_medical) {
            if (optionPopup == null) {
                optionPopup = new OptionPopup(this);
                optionPopup.setOnPopupBackListener(this);
                optionPopup.setPopupType(0);
            }
            optionPopup.setTitle("报销方式");
            // onPopupBack handles result 1118 for this popup, reading its data as 0 for 医保 and
            // anything else as 工伤.
            optionPopup.loadDefaultOptions();
            optionPopup.showLocation(Gravity.BOTTOM);
            return;
        }
    }

    public void goSubmitInfo() {
        if (checkExistRequest == null) {
            checkExistRequest = new CheckExistRequest(this);
        }
        // The existence check reuses the card-check request type, filling only card number, hosId
        // and ID number.
        CheckCardReq exReq = checkExistRequest.newRequest();
        // shownPat is read here as the current patient: its option card and ID number.
        exReq.jzkh = shownPat.getOptionKh();
        exReq.hosId = hosId;
        exReq.idNumber = shownPat.commpatIdcard;
        checkExistRequest.setCallback(new CheckExistRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                CheckExistRes res = (CheckExistRes) data;
                // No obj, or isVisitRecord "0", opens SubmitInfo2Activity with visit flag "0". Any
                // other flag packs the selections into a SubmitInfo with blank diagnosis, doctor,
                // remark and department, and opens MRoomHomeActivity.
                if (res.code == 0) {
                    CheckExistRes.CheckExistObj obj = res.obj;
                    if (obj == null) {
                        IntentUtil.startActivity(SubmitInfo2Activity.class,
                                getPatient(),inHosValue, personTypeValue, drugPersonFlag, drugPersonId, "0", patTypeFlag);
                    } else {
                        String visitRecordFlag = obj.isVisitRecord;
                        if(TextUtils.equals("0", visitRecordFlag)){
                            IntentUtil.startActivity(SubmitInfo2Activity.class,
                                    getPatient(),inHosValue, personTypeValue, drugPersonFlag, drugPersonId,visitRecordFlag, patTypeFlag);
                        }else{
                            //收集信息
                            SubmitInfo submitInfo = new SubmitInfo();
                            submitInfo.drugPersonFlag = drugPersonFlag;
                            submitInfo.drugPersonId = drugPersonId;
                            submitInfo.personTypeValue = personTypeValue;
                            submitInfo.inHosValue = inHosValue;
                            submitInfo.diagnosis = "";
                            submitInfo.doctorName = "";
                            submitInfo.remark = "";
                            submitInfo.deptName = "";
                            submitInfo.patient = shownPat;

                            submitInfo.visitRecordFlag = visitRecordFlag;
                            submitInfo.patTypeFlag = patTypeFlag;

                            IntentUtil.startActivity(MRoomHomeActivity.class, submitInfo);
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        // Unlike the other requests here, loading is shown before request.
        showLoading();
        checkExistRequest.request();
    }

    @Override
    protected void onRequestResult(int requestType) {
        switch (requestType) {
            // Only request type 2 is handled, by reloading the patient; all other types are
            // ignored.
            case 2:
                reloadPatient();
                break;
        }
    }

    @Override
    protected void updatePatient(IllPatRes patient) {
        // The passed patient is not read; showPatInfo fetches getPatient() itself.
        showPatInfo();
    }

    private void showBindCardDialog() {
        // Built once and reused, so the text and colours below are set only on first use; the
        // colour values are ARGB ints.
        if (bindCardDialog == null) {
            bindCardDialog = new CallDialog(this);
            bindCardDialog.setOnDialogBackListener(this);
            bindCardDialog.setContent("提示", "该就诊人没有绑定医院帐号，无法使用该功能，请先绑定医院帐号", "取消", "绑定");
            bindCardDialog.setContentSize(17);
            bindCardDialog.setMsgColor(0xff666666);
            bindCardDialog.setBtnColor(0xff999999, 0xff1a9b89);
        }
        bindCardDialog.show();
    }

    @Override
    public void onDialogBack(int requestCode, int resultCode, String... val) {
        super.onDialogBack(requestCode, resultCode, val);
        // The dialog is closed for every result. resultCode 1 stops there, and any other result
        // opens binding with "1" and hosId.
        bindCardDialog.dismiss();
        if (resultCode == 1) {
            return;
        }
        IntentUtil.startActivity(BoundRestActivity.class, getPatient(), "1", hosId);
    }

    @Override
    protected void onCardSwitch(CardSwitchEvent event) {
        // Only type-2 switch events apply. The record at event.index is written into the patient
        // and becomes the option card before the screen is refreshed.
        if (event.type != 2) {
            return;
        }
        IllPatRes illPat = getPatient();
        UserCommonPatRecord record = findRecord(event.index);
        illPat.updatePatRecord(record);
        illPat.setOptionKh(record.compatRecord);
        refreshPatient(illPat);
        DateUtil.setCardNo(illPat.getOptionKh(), patCardTv);
        patCardOptionTv.setText("切换就诊卡");

        // Reloading resets the proxy choice to "本人", as showPatInfo does.
        loadDrugPersons();

        //根据就诊卡类型，决定是否显示累赘信息
        String patKh = illPat.getOptionKh();
        // Same visibility and patTypeFlag rules as in showPatInfo; change both together.
        if(!TextUtils.isEmpty(patKh)){
            if (patKh.startsWith("0") || patKh.startsWith("1")) {
                isInHosView.setVisibility(TextView.VISIBLE);
                personTypeView.setVisibility(TextView.VISIBLE);
                medicalView.setVisibility(View.VISIBLE);
                patTypeFlag = TextUtils.equals(changeOutTv.getText(), "工伤") ? "2" : "1";
            }else{
                isInHosView.setVisibility(TextView.GONE);
                personTypeView.setVisibility(TextView.GONE);
                medicalView.setVisibility(View.GONE);
                patTypeFlag = "0";
            }
        }else{
            isInHosView.setVisibility(TextView.GONE);
            personTypeView.setVisibility(TextView.GONE);
            medicalView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPatCardEvent(PatCardEvent event) {
        // Only type-1 card events add the event's patient card.
        if (event.type != 1) {
            return;
        }
        addCard(event.pat);
    }


    @Override
    public void onPopupBack(int eventCode, int result, Object data) {
        // Event 1116 carries the option-popup results: 1114 sets the fund type, 1113 the
        // in-hospital flag, and 1118 the reimbursement method.
        if (eventCode == 1116) {
            if (result == 1114) {
                selectedPersonType = (GetDrugPersonTypeListRes.DrugPersonType) data;
                personTypeTv.setText(selectedPersonType.name);
            } else if (result == 1113) {
                selectedInHosType = (GetDrugPersonTypeListRes.DrugPersonType) data;
                isInHosTv.setText(selectedInHosType.name);
            }else if (result == 1118) {
                //0 医保  1 工伤
                if((int)data == 0){
                    changeOutTv.setText("医保");
                    patTypeFlag = "1";
                    isInHosView.setVisibility(TextView.VISIBLE);
                    personTypeView.setVisibility(TextView.VISIBLE);
                }else{
                    changeOutTv.setText("工伤");
                    patTypeFlag = "2";
                    isInHosView.setVisibility(TextView.VISIBLE);
                    personTypeView.setVisibility(TextView.VISIBLE);
                }
            }
        } else if (eventCode == 11142) {
            //添加代开药人
            IntentUtil.startActivity(AddDrugPersonActivity.class, "" + getPatient().id);
        } else if (eventCode == 11143) {
            //选中代开药人
            String personName = (String) data;
            // The popup's returned string is shown as the chosen person's name.
            personNameTv.setText("" + personName);
            // Result 0 is the "本人" entry; any other result is the same row of drugPersons.
            if (result == 0) {
                //本人
                drugPersonFlag = "0";
                isSelfSelected = true;
            } else {
                //代开药人
                drugPersonFlag = "1";
                isSelfSelected = false;
                // result indexes drugPersons directly, so it must be within the list built for the
                // popup; "本人" at 0 is handled above.
                selectedDrugPerson = drugPersons.get(result);
            }
        }
        // The base class also receives every popup event, after the local handling.
        super.onPopupBack(eventCode, result, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DrugPersonRefreshEvent event) {
        loadDrugPersons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatRes event) {
        //修改就诊人
        shownPat = event;
        shownPat.setOptionKh("");
        showPatInfo();
    }

}
