/*
 * Base activity for screens that pick a patient and look up that patient's hospital cards;
 * subclasses fill in the empty hooks such as onCardChanged, onHosRecords and setCardMode. onCreate
 * picks the starting patient, the default record before the current one, registers on the event
 * bus and fetches the card mode asynchronously. Every load sets requestType and then calls
 * loadData: type 0 fetches the patient list for hosId, types 1 and 2 fetch card records through
 * PatCardRequest. onResponse merges list (702) and record (706) results into cards and
 * currentCard, picks the popup mode and ends in applyDefaultCard, which calls onCardChanged. The
 * patient and card popups are built on first use and write the user's choice back into
 * currentCard.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.manager.check.VarifyRequest;
import modulebase.util.common.IntentUtil;
import modulebase.utils.common.LogUtil;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.PatCardEvent;

import lorrizo.net.manager.card.PatCardRequest;
import lorrizo.net.manager.pat.PatCardListRequest;
import lorrizo.net.res.hos.Hzxx;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.adapter.popup.IllPatAdapter;
import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.express.PatBackEvent;
import lorrizo.ui.popup.CommonCardPopup;
import lorrizo.ui.popup.IllPatListPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 就诊人选择，并查询就诊人在医院的就诊卡
 */
public class PatCardSelectActivity extends BaseActivity {

    /**
     * Stays null until a 702 response; several methods check it to decide whether only currentCard
     * is updated.
     */
    protected List<IllPatRes> cards;

    public IllPatRes currentCard;//当前默认的就诊人卡

    /**
     * Set from the msg of a 702 response and compared with hosId to decide whether card records
     * must be fetched again.
     */
    private String lastHosId;//上次请求的医院 id

    private UserPat userPat;//当前就诊人
    private PatCardRequest cardRequest;
    private PatCardListRequest hospitalRequest;

    /**
     * setHosId replaces this; when it is empty, a 702 response fetches records for the whole list
     * instead of one patient.
     */
    private String hosId = "01001";//当前请求的医院 id

    /**
     * Filled later by the requestMode callback; until then it is null, which CardPickListener
     * treats like any value other than "1".
     */
    public String cardMode;//为 "1" 时需要实名认证


    /**
     * The requestXxx helpers set this before calling loadData, which reads it. Any value
     * other than 0, 1 or 2 sends nothing.
     */
    private int requestType;//请求类型  0:就诊人列表   1、2:就诊卡信息

    /**
     * Holds records that arrive before the patient list; a 702 response for the same hospital
     * merges them, and a merge with a loaded list clears them.
     */
    private List<YyghHzxx> pendingHosRecords; //还未处理的统筹卡信息

    private IllPatListPopup cardPopup;//就诊人选择及添加弹出框
    private CommonCardPopup pickerPopup;//就诊卡选择弹出框
    /**
     * Becomes true once records are merged with a loaded list; loadCards then only shows the popup
     * instead of loading again.
     */
    private boolean isCardPopupShown;//是否显示弹出框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hospitalRequest = new PatCardListRequest(this);

        cardRequest = new PatCardRequest(this);
        userPat = application.getUser();

        if (userPat.defaultPatRecord != null) {
            currentCard = userPat.defaultPatRecord;
        } else {
            currentCard = userPat.patRecord;
        }

        EventBus.getDefault().register(this);
        VarifyRequest.requestMode(this, new VarifyRequest.ModeListener() {
            @Override
            public void onMode(String mode) {
                cardMode = mode;
            }
        });

    }

    protected IllPatRes getCurrentCard() {
        return currentCard;
    }

    protected void setHosId(String hosId) {
        this.hosId = hosId;
    }

    @Override
    protected void loadData() {
        LogUtil.log("typeReq " + requestType);
        switch (requestType) {

            case 0:
                hospitalRequest.request(hosId);
                break;
            case 1: //请求统筹卡信息
                cardRequest.request("1");
                break;
            case 2://请求单个就诊卡的统筹卡信息
                cardRequest.request("2");
                break;
        }
    }


    protected void requestHosCards() {
        requestType = 0;
        loadData();
    }


    protected void requestType1Cards() {
        requestType = 1;
        loadData();
    }

    protected void requestType2Cards() {
        requestType = 2;
        loadData();
    }


    protected void requestRecordForHos() {
        LogUtil.log("hosId 11 " + hosId);
        LogUtil.log("hosIdOld 11 " + hosId);
        if (TextUtils.isEmpty(hosId) && hosId.equals(lastHosId)) {
            loadingSucceed();
        } else {
            // setPat must run before the type 2 request, which works on the hospital and patient
            // given here.
            cardRequest.setPat(hosId, currentCard.patId);
            requestType2Cards();
        }


    }

    /**
     * 请求就诊人列表的统筹卡信息
     */
    protected void requestCardsInList() {
        // setPats hands over the whole list, so cards must be loaded before this call.
        cardRequest.setPats(hosId, cards);
        requestType1Cards();
    }


    protected void loadCards() {

        // Without the popup state, a null list loads the patients first, and a loaded list only
        // fetches type 2 records for the patient last given to setPat.
        if (isCardPopupShown) {
            showAddCardPopup();
        } else {
            showLoading();
            if (cards == null) {
                LogUtil.log("onPatCardsReq");
                requestHosCards();
            } else {
                LogUtil.log("onCardsHosKhReq");
                requestType2Cards();
            }
        }




    }


    /**
     * Hook called with the records of a 706 response whose msg is "1".
     */
    protected void onHosRecords(List<YyghHzxx> khlist) {

    }

    /**
     * 清除各就诊卡的统筹卡记录
     */
    private void clearCardRecords() {
        // currentCard is cleared first even when no list is loaded yet; then each list entry is
        // cleared.
        currentCard.onCardClear();
        if (cards == null) return;
        for (int i = 0; i < cards.size(); i++) {
            IllPatRes item = cards.get(i);
            item.onCardClear();
        }
    }

    /**
     * 保存统筹卡信息
     */
    private void mergeHosRecords(List<YyghHzxx> khlist) {
        // Without a list, the records are kept so a later 702 response can merge them again; with
        // a list, they are dropped after the merge at the end.
        if (cards == null) {
            pendingHosRecords = khlist;
        }
        if (currentCard != null) currentCard.onClearRecord();
        for (int i = 0; i < khlist.size(); i++) {
            YyghHzxx hzxx = khlist.get(i);
            updateRecordFromHos(hzxx);
        }

        if (cards != null) pendingHosRecords = null;

        applyDefaultCard(currentCard);
    }

    private void updateRecordFromHos(YyghHzxx khbrxx) {
        String patId = khbrxx.patvisitId;
        // Without a list, only a record whose patvisitId equals currentCard.id is applied; others
        // are skipped here.
        if (cards == null) {
            if (!currentCard.id.equals(patId)) return;
            UserCommonPatRecord record = new UserCommonPatRecord();
            record.compatRecord = khbrxx.kh;
            record.bookHosId = hosId;
            record.bookHosName = khbrxx.yymc;
            currentCard.updatePatRecord(record);
            return;
        }

        for (int i = 0; i < cards.size(); i++) {
            IllPatRes card = cards.get(i);
            // The list entry with currentCard's id is swapped for the currentCard object, so both
            // refer to one object; this happens only for entries up to the matching patient, since
            // the loop breaks there.
            if (currentCard.id.equals(card.id)) {
                card = currentCard;
                cards.set(i, currentCard);
            }
            if (patId.equals(card.id)) {
                UserCommonPatRecord record = new UserCommonPatRecord();
                record.compatRecord = khbrxx.kh;
                record.bookHosName = khbrxx.yymc;
                record.bookHosId = hosId;
                card.updatePatRecord(record);
                // The chosen optionKh is read before reassigning currentCard and set back
                // afterwards, so merging a record keeps the user's selected card number.
                if (currentCard.id.equals(patId)) {
                    String optionKh = currentCard.getOptionKh();
                    currentCard = card;
                    currentCard.setOptionKh(optionKh);
                }
                break;
            }
        }
    }

    /**
     * Uses the current hosId, so a record built here belongs to the hospital in effect at the
     * call.
     */
    protected UserCommonPatRecord buildRecord(Hzxx hzxx) {
        UserCommonPatRecord record = new UserCommonPatRecord();
        record.compatRecord = hzxx.kh;
        record.bookHosName = hzxx.yymc;
        record.bookHosId = hosId;
        return record;
    }

    /**
     * 更新用户的当前就诊人
     */
    protected void updateUserPatRecord(IllPatRes patRecord) {
        IllPatRes userRecord = userPat.patRecord;
        // The user is written back and stored through setUser only when the ids match the user's
        // current patient; otherwise nothing changes.
        if (!patRecord.id.equals(userRecord.id)) return;
        userPat.patRecord = patRecord;
        application.setUser(userPat);
    }

    /*===========================================================*/


    @Override
    public void onResponse(int tag, Object data, String rawData, String msg) {
        // Loading is dismissed for every tag, and super always receives an empty msg.
        dismissLoading();
        switch (tag) {
            case 702:
                cards = (List<IllPatRes>) data;
                LogUtil.log("hosId 11 " + hosId);
                // With no hospital set, the list is followed by a type 1 request for all patients;
                // otherwise msg is taken as the list's hospital id.
                if (TextUtils.isEmpty(hosId)) {
                    requestCardsInList();
                } else {
                    lastHosId = msg;
                    LogUtil.log("hosIdOld " + lastHosId);
                    LogUtil.log("hosId " + hosId);
                    LogUtil.log("khs " + pendingHosRecords);

                    // Same hospital with pending records merges them at once and switches to mode
                    // 2; same hospital without pending records does nothing more; a different
                    // hospital fetches records again.
                    if (hosId.equals(lastHosId) && pendingHosRecords != null) {
                        mergeHosRecords(pendingHosRecords);
                        isCardPopupShown = true;
                        setCardMode(2);
                    } else {
                        if (!hosId.equals(lastHosId)) requestRecordForHos();
                    }
                }
                break;
            case 706:
                // A null list is treated as empty. Mode 2 is chosen when a patient list is loaded,
                // mode 1 otherwise; loadingSucceed follows either way.
                List<YyghHzxx> khlist = (List<YyghHzxx>) data;
                if (khlist == null) khlist = new ArrayList<>();
                if ("1".equals(msg)) {
                    onHosRecords(khlist);
                }
                if ("2".equals(msg)) {
                    clearCardRecords();
                    mergeHosRecords(khlist);
                }
                isCardPopupShown = cards != null;
                int cardMode = !isCardPopupShown ? 1 : 2;
                setCardMode(cardMode);
                loadingSucceed();
                break;
            case 703:
                loadingFailed();
                break;
            case 708:
                loadingFailed();
                break;
            case 1012:
            // Both tags post a PatCardEvent of type 100, tagged with this class and carrying the
            // user's current patient.
            case 4010: {
                UserPat user = application.getUser();
                PatCardEvent event = new PatCardEvent();
                event.setClsName(PatCardSelectActivity.class);
                event.type = 100;
                event.pat = user.patRecord;
                EventBus.getDefault().post(event);
            }
            break;
        }
        super.onResponse(tag, data, rawData, "");
    }


    /**
     * cards and cardPopup must already exist; the new patient is put first, ahead of the add entry
     * kept at the end.
     */
    protected void addCard(IllPatRes pat) {
        currentCard = pat;
        cards.add(0, pat);
        IllPatAdapter adapter = cardPopup.getAdapter();
        adapter.setData(cards);
        applyDefaultCard(currentCard);
    }



    /*===================================================*/


    protected void onPatRefresh() {
        currentCard = application.getUser().patRecord;
        applyDefaultCard(currentCard);
    }


    protected void onCardChanged(IllPatRes pat) {

    }


    protected void onCardBackEvent(PatBackEvent event) {

    }

    protected void showPickerPopup(List<UserCommonPatRecord> recordList) {
        if (pickerPopup == null) {
            pickerPopup = new CommonCardPopup(this);
            pickerPopup.setListener(new OptionKhListener());
            pickerPopup.hideCancelButton();
        }
        pickerPopup.setRecords(recordList);
        pickerPopup.showLocation(Gravity.BOTTOM);

    }

    protected void showAddCardPopup() {
        // Built once, so the placeholder entry carrying the add label is appended to cards only
        // once; cards must be loaded before the first call.
        if (cardPopup == null) {
            cardPopup = new IllPatListPopup(this);
            cardPopup.setListener(new CardPickListener());

            IllPatAdapter adapter = cardPopup.getAdapter();
            IllPatRes addCard = new IllPatRes();
            addCard.commpatName = "+ 添加新的就诊人";
            cards.add(addCard);
            adapter.setData(cards);
            cardPopup.hideCancelButton();
        }
        cardPopup.showLocation(Gravity.BOTTOM);
    }

    /*===================================================*/

    private void applyDefaultCard(IllPatRes pat) {
        // The default card number is applied before subclasses are told through onCardChanged.
        pat.onDefaultKh();
        onCardChanged(pat);

    }


    protected void onPatCardEvent(final PatCardEvent event) {

    }


    class CardPickListener implements IllPatListPopup.IllPatSelectListener {

        @Override
        public void onItemSelected(boolean addNewCard, IllPatRes pat, int postion) {
            if (addNewCard) {
                /**
                 * 跳转到添加就诊人界面
                 */
                IntentUtil.startActivity(CardAddActivity.class);
            } else {

                /**
                 * 选中就诊人，设置为当前就诊人
                 */
                String realNameStatus = pat.realNameAuthStatus;
                // A patient with any record whose compatRecord starts with "0" or "1" counts as
                // having a verified card and is selected directly.
                List<UserCommonPatRecord> list = pat.userCommonPatRecords;
                boolean isValid = true;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        UserCommonPatRecord record = list.get(i);
                        if (record != null) {
                            String occ = record.compatRecord;
                            if (occ != null && (occ.startsWith("0") || occ.startsWith("1"))) {
                                isValid = false;
                                break;
                            }
                        }
                    }
                }
                // Only when the mode is "1" and no such record exists is a status other than "0"
                // or "-1" sent to the real-name screen without selecting the patient. Example:
                // mode "1", status "2", records starting with "2" opens that screen.
                if (isValid) {//没有验证卡记录
                    if (TextUtils.equals("1", cardMode)) {
                        if (!TextUtils.equals("0", realNameStatus) && !TextUtils.equals("-1", realNameStatus)) {
                            IntentUtil.startActivity(application.getActivityClass("AddTrueNamePersonActivity"), pat, pat.id);
                        } else {
                            currentCard = pat;
                            currentCard.setOptionKh("");
                            applyDefaultCard(currentCard);
                        }
                    } else {
                        currentCard = pat;
                        currentCard.setOptionKh("");
                        applyDefaultCard(currentCard);
                    }
                } else {//有验证卡记录
                    currentCard = pat;
                    currentCard.setOptionKh("");
                    applyDefaultCard(currentCard);
                }




            }
        }


    }


    class OptionKhListener implements CommonCardPopup.OnCardPickListener {

        @Override
        public void onResult(int type, String optionKh) {
            // -1 clears the card number, 0 sets the chosen one, and both re-apply the card; 1
            // opens the bind screen with "1" and hosId and leaves the selection unchanged.
            switch (type) {
                case -1:
                    currentCard.setOptionKh("");
                    applyDefaultCard(currentCard);
                    break;
                case 0:
                    currentCard.setOptionKh(optionKh);
                    applyDefaultCard(currentCard);
                    break;
                case 1:
                    IntentUtil.startActivity(BoundRestActivity.class, currentCard, "1", hosId);
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void setCardMode(int cardMode) {

    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(final PatBackEvent event) {
        if (!event.toCompareTag(PatCardSelectActivity.class.getName())) return;
        onCardBackEvent(event);

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(final PatCardEvent event) {
        if (!event.toCompareTag(PatCardSelectActivity.class.getName())) return;
        // For type 7, every list entry with the event's patient id gets the new real-name status;
        // every tagged event then reaches onPatCardEvent.
        if (event.type == 7 && cards != null) {
            // 实名认证后更新列表中的就诊人
            for (IllPatRes pat : cards) {
                if (event.pat.id.equals(pat.id)) pat.realNameAuthStatus = event.pat.realNameAuthStatus;
            }
        }
        onPatCardEvent(event);

    }


}
