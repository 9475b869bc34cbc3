package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.util.common.IntentUtil;

import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.express.CardSwitchEvent;
import lorrizo.ui.express.ExpressEvent;
import lorrizo.ui.popup.CommonCardPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base of the screens that pick a patient and a hospital card; the card screens address
 * their events (ExpressEvent, PatCardEvent, CardSwitchEvent) to it. shownPat is the patient
 * the screen shows, the user's default patient at first.
 */
public class CardBaseActivity extends PatCardSelectActivity {

    protected IllPatRes shownPat;
    /** arg0 of the screen. */
    protected String argValue;
    protected String orderEvent;

    private String hosId;
    private boolean shown;
    private CommonCardPopup cardPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shownPat = getCurrentCard();
        argValue = getStringArg("arg0");
    }

    protected IllPatRes getPatient() {
        return shownPat;
    }

    /** Makes pat the shown patient and redraws. */
    protected void setPatient(IllPatRes pat) {
        shownPat = pat;
        currentCard = pat;
        updatePatient(pat);
    }

    /** Keeps pat as the shown patient without redrawing. */
    protected void refreshPatient(IllPatRes pat) {
        shownPat = pat;
        currentCard = pat;
    }

    protected UserCommonPatRecord findRecord(int index) {
        return shownPat.userCommonPatRecords.get(index);
    }

    protected void loadHospital(String hosId) {
        this.hosId = hosId;
        setHosId(hosId);
    }

    /** The user's patients; onFirstShow follows when they first arrive. */
    protected void loadPatData() {
        showLoading();
        requestHosCards();
    }

    /** The hospital cards of the shown patient. */
    protected void loadPatients() {
        requestRecordForHos();
    }

    protected void reloadPatient() {
        requestRecordForHos();
    }

    /** Opens the patient picker. */
    protected void changePatient() {
        loadCards();
    }

    protected void initWithArg() {
    }

    protected void initWithoutArg() {
    }

    protected void onFirstShow() {
    }

    protected void updatePatient(IllPatRes patient) {
    }

    protected void onRequestResult(int requestType) {
    }

    protected void onCardSwitch(CardSwitchEvent event) {
    }

    /** The patient's cards; a pick comes back as a CardSwitchEvent of type 2 (index in records). */
    protected void showCardPicker(final List<UserCommonPatRecord> records) {
        if (cardPicker == null) {
            cardPicker = new CommonCardPopup(this);
            cardPicker.hideCancelButton();
        }
        cardPicker.setListener(new CommonCardPopup.OnCardPickListener() {
            @Override
            public void onResult(int status, String cardNumber) {
                if (status == 1) {
                    IntentUtil.startActivity(BoundRestActivity.class, getPatient(), "1", hosId);
                    return;
                }
                if (status != 0) {
                    return;
                }
                for (int i = 0; i < records.size(); i++) {
                    if (cardNumber.equals(records.get(i).compatRecord)) {
                        CardSwitchEvent event = new CardSwitchEvent();
                        event.type = 2;
                        event.index = i;
                        event.setClsName(CardBaseActivity.class);
                        EventBus.getDefault().post(event);
                        return;
                    }
                }
            }
        });
        cardPicker.setRecords(records);
        cardPicker.showLocation(Gravity.BOTTOM);
    }

    /** Another patient is shown at once; its cards at the hospital follow. */
    @Override
    protected void onCardChanged(IllPatRes pat) {
        boolean other = shownPat == null || !TextUtils.equals(shownPat.id, pat.id);
        setPatient(pat);
        if (other && !TextUtils.isEmpty(hosId)) {
            requestRecordForHos();
        }
    }

    @Override
    public void onResponse(int tag, Object data, String rawData, String msg) {
        super.onResponse(tag, data, rawData, msg);
        if (tag == 702 && !shown) {
            shown = true;
            onFirstShow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardSwitchEvent event) {
        if (!event.toCompareTag(CardBaseActivity.class.getName())) return;
        onCardSwitch(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressEvent event) {
        if (!event.toCompareTag(CardBaseActivity.class.getName())) return;
        onRequestResult(event.type);
    }
}
