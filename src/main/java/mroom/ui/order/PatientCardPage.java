/*
 * Serves as a base dialog page that tracks the current patient and the hospital cards bound to
 * them, for subclasses that react through the empty hooks onCardsLoaded, onPatSelected,
 * onSelectType, onCardBack and onPatCardEvent. loadData sends one of three requests chosen by
 * reqType, and onResponse routes results by code: 702 stores the patient list and then asks for
 * cards, 706 merges card lists into the patients, and 1012 or 4010 post a PatCardEvent. applyHzxx
 * attaches card records to the current patient alone until the patient list is known, and to the
 * whole list afterwards. Two popups, created once on the activity given to setActivity, let the
 * user pick a card or a patient, and EventBus events tagged for CardBaseActivity feed changes
 * back.
 */
package mroom.ui.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.manager.check.VarifyRequest;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.page.BaseDialog;
import modulebase.ui.event.PatCardEvent;

import lorrizo.net.manager.card.CardDefaultManager;
import lorrizo.net.manager.hos.HosCardsManager;
import lorrizo.net.res.hos.Hzxx;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.activity.cards.CardAddActivity;
import lorrizo.ui.activity.cards.CardBaseActivity;
import lorrizo.ui.adapter.popup.IllPatAdapter;
import lorrizo.ui.express.ExpressEvent;
import lorrizo.ui.popup.CommonCardPopup;
import lorrizo.ui.popup.IllPatListPopup;

import mroom.ui.activity.order.MRoomAllOrdersActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientCardPage extends BaseDialog implements View.OnClickListener {

    /**
     * Host for both popups; setActivity has to run before either popup is first shown.
     */
    private MRoomAllOrdersActivity ordersActivity;

    /**
     * Stays null until a 702 response; whether it is null switches applyHzxx and applyCardList
     * between single-patient and list handling.
     */
    protected List<IllPatRes> patRecords;
    public  IllPatRes currentPat;
    /**
     * Set from the 706 and 702 paths once the patient list exists; refreshCards then opens the
     * patient popup instead of requesting.
     */
    private  boolean hasPatList;
    /**
     * The hospital id that came back in the tip of the last 702 response.
     */
    private String oldHosId;
    /**
     * 0 asks for the default card, 1 for the cards of all listed patients, 2 for the cards at this
     * hospital; loadData sends nothing for other values.
     */
    private  int reqType;

    private IllPatListPopup patPopup;
    private CommonCardPopup locationPopup;

    private CardDefaultManager cardLoader;
    private HosCardsManager patLoader;
    private UserPat userPat;//用户目前的状态

    public String realNameMode;

    /**
     * Cards applied while no patient list was known, kept so a later 702 for the same hospital can
     * apply them again without a request; dropped once applied with a list.
     */
    private List<YyghHzxx> cachedCards;

    private String hosId="01001";


    public PatientCardPage(Context context) {
        super(context);
    }

    @Override
    protected void onInit() {
        cardLoader=new CardDefaultManager(this);
        patLoader=new HosCardsManager(this);
        userPat= application.getUser();
        // Prefers the user's default patient record and falls back to patRecord.
        if(userPat.defaultPatRecord!=null){
            currentPat = userPat.defaultPatRecord;
        }else {
            currentPat = userPat.patRecord;
        }

        // Registered here and unregistered in onDestroy, so the two onBack handlers only fire
        // while the page lives.
        EventBus.getDefault().register(this);
        // The mode arrives later through the callback; until then realNameMode is null, which
        // PatPickListener treats like any mode other than "1".
        VarifyRequest.requestMode(this, new VarifyRequest.ModeListener() {
            @Override
            public void onMode(String mode) {
                realNameMode = mode;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    protected IllPatRes getCurrentPat(){
        return currentPat;
    }

    protected void setHosId(String hosid){
        hosId=hosid;
    }

    @Override
    public void loadData() {
        LogUtil.log("typeReq "+reqType);
        switch ( reqType){
            case 0:
                cardLoader.setHosId(hosId);
                cardLoader.requestDefault(hosId);
                //默认是查询前置就诊卡
                break;
            case 1:
                patLoader.requestCards("1");
                //查询绑定过的所有就诊卡
                break;
            case 2:
                patLoader.requestCards("2");
                //查询该医院绑定过的所有就诊卡
                break;
        }
    }


    protected void requestCardsDefault(){
        reqType=0;
        loadData();
    }
    /**
     * 查询绑定过的所有就诊卡
     */
    protected void requestPatients(){
        reqType=1;
        loadData();
    }

    /**
     * 查询该医院绑定过的所有就诊卡
     */
    protected void requestHospitalCards(){
        reqType=2;
        loadData();
    }


    protected void queryPatCards(){
        if(TextUtils.isEmpty(hosId) && hosId.equals(oldHosId)){
            loadingSucceed();
            return;
        }
        // Needs currentPat to be set, since its patId is read here.
        patLoader.setPatParams(hosId,currentPat.patId);
        requestHospitalCards();
    }


    protected void queryPatListCards(){
        // Sends the whole patient list with the hospital id as parameters of request type 1.
        patLoader.setPatListParams(hosId,patRecords);
        requestPatients();
    }


    /**
     * With a patient list the patient popup opens; otherwise it asks for the default card before
     * any list is known and for this hospital's cards after.
     */
    protected void refreshCards(){
        if(hasPatList){
            showAddPatPopup();
        }else {
            showLoading();
            if(patRecords==null){
                LogUtil.log("111");
                requestCardsDefault();
            }else {
                LogUtil.log("222");
                requestHospitalCards();
            }

        }
    }

    /**
     * currentPat must be non-null; each listed patient is cleared as well when a list exists.
     */
    private  void clearCardRecords(){
        currentPat.onCardClear();
        if(patRecords==null)return;
        for(int i=0;i<patRecords.size();i++){
            patRecords.get(i).onCardClear();
        }
    }

    @Override
    public void onResponse(int type, Object res, String resultInfo, String resultTip) {
        dismissLoading();
        switch (type){
            case 702://查询所有就诊人
                // A null result leaves patRecords null, which later makes card handling fall back
                // to the current patient only.
                patRecords= (List<IllPatRes>) res;
                // An empty hospital id means cards for all listed patients are fetched; otherwise
                // the tip holds the hospital id of this response.
                if(TextUtils.isEmpty(hosId)){
                    queryPatListCards();
                }else {
                    oldHosId=resultTip;
                    LogUtil.log("hosIdOld "+oldHosId);
                    LogUtil.log("hosId "+hosId);
                    LogUtil.log("khs "+cachedCards);
                    //查询该医院绑定过的所有就诊卡
                    if(hosId.equals(oldHosId) && cachedCards!=null){
                        applyCardList(cachedCards);
                        hasPatList=true;
                        onSelectType(2);
                    }else if(!hosId.equals(oldHosId)){
                        queryPatCards();
                    }
                }
                break;
            case 703:
                loadingFailed();
                break;
            case 706:
                List<YyghHzxx> khs=(List<YyghHzxx>)res;
                // A null card list is handled as empty.
                if(khs==null){
                    khs=new ArrayList<>();
                }
                //查询的所有就诊卡
                if("1".equals(resultTip)){
                   onCardsLoaded(khs);
                }
                if("2".equals(resultTip)){
                    //更新列表缓存中绑定的就诊卡记录
                    clearCardRecords();
                    applyCardList(khs);
                }
                // The type passed on is 2 when a patient list exists and 1 when it does not.
                hasPatList=patRecords!=null;
                onSelectType(hasPatList?2:1);
                loadingSucceed();
                break;
            case 708:
                loadingFailed();
                break;
            case 1012:
            // Both codes post a type 100 event tagged for CardBaseActivity, carrying the user's
            // stored patient record.
            case 4010:
                UserPat userPat= application.getUser();
                PatCardEvent pat= new PatCardEvent();
                pat.setClsName(CardBaseActivity.class);
                pat.type=100;
                pat.pat= userPat.patRecord;
                EventBus.getDefault().post(pat);
                break;
        }
        // The tip is blanked before the base class sees the response.
        super.onResponse(type, res, resultInfo, "");
    }


    /**
     * 保存就诊人，更新默认就诊卡
     * @param patRecord 就诊人
     */
    protected void savePatRecord(IllPatRes patRecord){
        IllPatRes defaultRecord = userPat.patRecord;
        // Only a record with the same id as the user's stored patient replaces it and is saved
        // back; any other record is ignored.
        if(!patRecord.id.equals(defaultRecord.id))return;
        userPat.patRecord=patRecord;
        application.setUser(userPat);
    }


    /**
     *
     * @param patRecords 就诊人列表，就诊人下有就诊卡信息
     */
    protected void onCardsLoaded(List<YyghHzxx> patRecords) {

    }


    /**
     * The parameter shadows the patient list field. Without a patient list the cards are cached;
     * each card is applied after the current patient's records are reset, the cache is dropped
     * when a list exists, and currentPat is selected again so the hooks see the result.
     */
    private void applyCardList( List<YyghHzxx> patRecords){
        if(this.patRecords==null){
            this.cachedCards=patRecords;
        }
        if(currentPat!=null){
           currentPat.onClearRecord();
        }
        for(int i=0;i<patRecords.size();i++){
            YyghHzxx hz=patRecords.get(i);
            applyHzxx(hz);
        }
        if(this.patRecords!=null){
            this.cachedCards=null;
        }
        selectPatient(currentPat);
    }

    /**
     * Matches a card to a patient by comparing patvisitId with the patient id.
     */
    private void applyHzxx(YyghHzxx hz ){
        String patId=hz.patvisitId;
        UserCommonPatRecord acc;
        //查询该患者绑定的就诊卡
        if(patRecords==null){
            if(!currentPat.id.equals(patId))return;
            acc=new UserCommonPatRecord();
            acc.compatRecord=hz.kh;
            acc.bookHosId=hosId;
            acc.bookHosName =hz.yymc;
            currentPat.updatePatRecord(acc);
        }else {
            // The list entry with currentPat's id is swapped for the currentPat object, so a card
            // updates the same object the page shows. With list [P1, P2] where currentPat is a
            // separate P2 object, j = 1 puts currentPat into the list, adds the card to it and
            // keeps its chosen card number.
            for(int j=0;j<patRecords.size();j++){
                IllPatRes patRecord=patRecords.get(j);
                if(currentPat.id.equals(patRecord.id)){
                    patRecords.set(j,currentPat);
                    patRecord=currentPat;
                }
                if(!patId.equals(patRecord.id))continue;
                acc=new UserCommonPatRecord();
                acc.compatRecord=hz.kh;
                acc.bookHosName=hz.yymc;
                acc.bookHosId=hosId;
                patRecord.updatePatRecord(acc);
                if(currentPat.id.equals(patId)){
                    String optionKh = currentPat.getOptionKh();
                    currentPat= patRecord;
                    currentPat.setOptionKh(optionKh);
                }
                break;
            }
        }
    }

    protected void clearPatCards(){
        clearCardRecords();
    }

    /**
     * The current patient's record of the card kh, or a new one at this page's hospital.
     */
    protected UserCommonPatRecord findPatRecord(String kh){
        if(currentPat.userCommonPatRecords!=null){
            for(UserCommonPatRecord record:currentPat.userCommonPatRecords){
                // kh must be non-null because kh.equals is called; null records are skipped, and a
                // new record is only returned, not added to the patient.
                if(record!=null && kh.equals(record.compatRecord))return record;
            }
        }
        UserCommonPatRecord acc= new UserCommonPatRecord();
        acc.compatRecord=kh;
        acc.bookHosId=hosId;
        return acc;
    }

    /**
     * Builds a record from the card number and hospital name of hzxx, with this page's hospital id
     * rather than one from hzxx.
     */
    protected  UserCommonPatRecord buildRecord(Hzxx hzxx){
        UserCommonPatRecord acc= new UserCommonPatRecord();
        acc.compatRecord=hzxx.kh;
        acc.bookHosName =hzxx.yymc;
        acc.bookHosId=hosId;
        return acc;
    }

    protected  void onCardBack(ExpressEvent event){

    }

    protected  void onPatCardEvent(PatCardEvent event){

    }

    class OptionSelectListener implements  CommonCardPopup.OnCardPickListener{


        @Override
        public void onResult(int position, String cardNo) {
            // -1 clears the chosen card, 0 stores the picked number, 1 opens the bind screen for
            // the current patient at this hospital; each other position is ignored.
            switch (position){
                case -1:
                    //不使用卡
                    currentPat.setOptionKh("");
                    selectPatient(currentPat);
                    break;
                case 0:
                    //使用所选的卡
                    currentPat.setOptionKh(cardNo);
                    selectPatient(currentPat);
                    break;
                case 1:
                    //绑定卡
                    IntentUtil.startActivity(BoundRestActivity.class,currentPat,"1",hosId);
                    break;
            }
        }
    }

    /**
     * Needs patRecords and the patient popup to exist; the new patient goes first, which keeps the
     * add entry appended by showAddPatPopup at the end.
     */
    protected void addPatRecord(IllPatRes patRecord){
        currentPat=patRecord;
        patRecords.add(0,patRecord);
        patPopup.getAdapter().setData(patRecords);
        selectPatient(currentPat);
    }

    /*
    显示就诊卡的popup
     */
    protected void showRecordPopup(List<UserCommonPatRecord> document){
        // The popup is created once, using ordersActivity, so setActivity has to be called
        // before the first show.
        if(locationPopup==null){
            if(ordersActivity==null){
                LogUtil.log("ac  null");
            }else {
                LogUtil.log("ac  不为空");
            }
            // ordersActivity is read only here, at first creation; a later setActivity does not
            // change this popup.
            locationPopup=new CommonCardPopup(ordersActivity);
            locationPopup.setListener(new OptionSelectListener());
            locationPopup.hideCancelButton();
        }
        locationPopup.setRecords(document);
        locationPopup.showLocation(Gravity.BOTTOM);
    }

    /**
     * On first call an entry for adding a patient is appended to patRecords itself, so the list
     * holds that extra entry from then on.
     */
    protected void showAddPatPopup(){
        if(patPopup ==null){
            patPopup =new IllPatListPopup(ordersActivity);
            patPopup.setListener(new PatPickListener());
            IllPatAdapter adapter= patPopup.getAdapter();
            IllPatRes addRes=new IllPatRes();
            addRes.commpatName="+ 添加新的就诊人";
            patRecords.add(addRes);
            adapter.setData(patRecords);
            patPopup.hideCancelButton();
        }
        patPopup.showLocation(Gravity.BOTTOM);
    }

    protected void selectPatient(IllPatRes patRecord){
        // Lets the patient settle its default card before the onPatSelected hook sees it.
        patRecord.onDefaultKh( );
        onPatSelected(patRecord);
    }


    protected void onPatSelected(IllPatRes patRecord){

    }

    protected void onSelectType(int type){

    }

    class PatPickListener implements IllPatListPopup.IllPatSelectListener{
        @Override
        public void onItemSelected(boolean clear, IllPatRes pat, int position) {
            // The clear flag opens the add-card screen instead of selecting.
            if(clear){
                IntentUtil.startActivity(CardAddActivity.class);
                return;
            }

            String status = pat.realNameAuthStatus;
            List<UserCommonPatRecord> featRecords = pat.userCommonPatRecords;
            boolean isOnline = true;
            // A patient with any card number starting with "0" or "1" is selected at once with no
            // real-name check; for example cards ["1234"] select directly, while cards ["9999"] go
            // on to the mode check.
            if(featRecords!=null && featRecords.size()>0){
                for(int i=0;i<featRecords.size();i++){
                    UserCommonPatRecord record = featRecords.get(i);
                    if(record!=null && record.compatRecord!=null){
                        if (record.compatRecord.startsWith("0") || record.compatRecord.startsWith("1")) {
                            isOnline = false;
                            break;
                        }
                    }
                }
                if(!isOnline){
                    currentPat=pat;
                    currentPat.setOptionKh("");
                    selectPatient(currentPat);
                    return;
                }
                // In mode "1" only statuses "0" and "-1" select; any other status opens the
                // real-name screen. Each selection clears the chosen card.
                if(TextUtils.equals("1",realNameMode)){
                    if (TextUtils.equals("0", status) || TextUtils.equals("-1", status)) {
                        currentPat=pat;
                        currentPat.setOptionKh("");
                        selectPatient(currentPat);
                    } else {
                        IntentUtil.startActivity(application.getActivityClass("AddTrueNamePersonActivity"),pat, pat.id);
                    }
                }else {
                    currentPat=pat;
                    currentPat.setOptionKh("");
                    selectPatient(currentPat);
                }

            }else {
                if(TextUtils.equals("1",realNameMode)){
                    //需要实名认证
                    if (TextUtils.equals("0", status) || TextUtils.equals("-1", status)) {
                        currentPat=pat;
                        currentPat.setOptionKh("");
                        selectPatient(currentPat);
                    } else {
                        IntentUtil.startActivity(application.getActivityClass("AddTrueNamePersonActivity"),pat, pat.id);
                    }
                }else {
                    currentPat=pat;
                    currentPat.setOptionKh("");
                    selectPatient(currentPat);
                }

            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressEvent event){
        // Only events tagged with CardBaseActivity's name reach the hook.
        if(!event.toCompareTag(CardBaseActivity.class.getName()))return;
        onCardBack(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event){
        if(!event.toCompareTag(CardBaseActivity.class.getName()))return;
        // Type 7 copies the event's status into every listed patient with the same id before the
        // hook runs.
        if(event.type==7 && patRecords!=null){
            //实名认证后更新列表中的就诊人
            for(IllPatRes pat:patRecords){
                if(event.pat.id.equals(pat.id))pat.realNameAuthStatus=event.pat.realNameAuthStatus;
            }
        }
        onPatCardEvent(event);
    }

    public void setActivity(MRoomAllOrdersActivity ordersActivity) {
        this.ordersActivity = ordersActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

}
