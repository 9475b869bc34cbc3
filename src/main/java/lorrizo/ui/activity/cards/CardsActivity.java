/*
 * Lists the user's patients, each followed by its cards, and handles adding patients, binding
 * cards, unbinding and setting a default card. The list is requested in onResume and drawn by
 * showPats as inflated rows in one LinearLayout. A card row stores its patient and card number in
 * cardPat and cardNo before opening UnboundCardPopup, and the popup's answer in onPopupBack sends
 * unbind or set-default with those values. The 添加 button opens CardTypePopup, which leads to
 * CardAddActivity, or to the patient popup and then BoundHosActivity. A what of 300 reloads the
 * list.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrizo.net.manager.card.CommpatRequest;
import lorrizo.net.manager.pat.PatCardListRequest;
import lorrizo.ui.activity.bound.BoundHosActivity;
import lorrizo.ui.popup.CardTypePopup;
import lorrizo.ui.popup.IllPatPopup;
import lorrizo.ui.popup.UnboundCardPopup;
import module.res.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.IntentUtil;

/**
 * 常用患者: the user's patients, each with its cards. A patient opens PatCardInfoActivity; a card
 * offers unbinding it or making it the default (UnboundCardPopup); 添加 adds a patient or binds
 * a card to a patient picked in IllPatPopup (CardTypePopup). The list loads again on each return.
 */
public class CardsActivity extends BaseActivity {

    private LinearLayout patsLl;
    private List<IllPatRes> pats = new ArrayList<>();
    private CardTypePopup typePopup;
    private IllPatPopup patPopup;
    private UnboundCardPopup unboundPopup;
    /**
     * Patient and card number of the card row last tapped; onPopupBack reads them when the unbind
     * popup answers.
     */
    private IllPatRes cardPat;
    private String cardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_cards, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "常用患者");
        setBarTvText(2, "添加");
        patsLl = (LinearLayout) findViewById(R.id.pats_ll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list after returning from the add,
        // edit and bind screens.
        loadData();
    }

    @Override
    protected void loadData() {
        new PatCardListRequest(this).request("");
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        dismissLoading();
        // what 702 carries the patient list and 703 a failed load; 300 answers an unbind or
        // set-default sent from this screen and triggers a reload.
        if (what == 702) {
            pats = (List<IllPatRes>) obj;
            showPats();
            // The first argument tells the base screen whether the list came back empty.
            loadingSucceed(pats.isEmpty(), true);
        } else if (what == 703) {
            loadingFailed();
        } else if (what == 300) {
            loadData();
        }
        super.onResponse(what, obj, msg, other);
    }

    private void showPats() {
        // Rows are rebuilt from scratch on each load, so old rows and their listeners are dropped.
        patsLl.removeAllViews();
        for (final IllPatRes pat : pats) {
            // A patient's label is the name plus 本人 for the user, else the relationship if any;
            // trim drops the trailing spaces when that part is empty, e.g. "A  " becomes "A".
            String relation = pat.self ? "本人" : TextUtils.isEmpty(pat.relationship) ? "" : pat.relationship;
            addRow((pat.commpatName + "  " + relation).trim(), 8).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.startActivity(PatCardInfoActivity.class, pat);
                }
            });
            // Patients without a card list get only their own row.
            if (pat.userCommonPatRecords == null) {
                continue;
            }
            for (final UserCommonPatRecord record : pat.userCommonPatRecords) {
                TextView row = addRow(record.bookHosName + "  " + record.compatRecord, 1);
                // Card rows double the left padding to indent under their patient and drop
                // vertical padding.
                row.setPadding(row.getPaddingLeft() * 2, 0, row.getPaddingRight(), 0);
                row.setTextColor(getResources().getColor(R.color.mbase_text_gray));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the popup opens, since the popup's answer arrives later in
                        // onPopupBack without the row.
                        cardPat = pat;
                        cardNo = record.compatRecord;
                        if (unboundPopup == null) {
                            unboundPopup = new UnboundCardPopup(CardsActivity.this);
                            unboundPopup.setOnPopupBackListener(CardsActivity.this);
                        }
                        unboundPopup.showLocation(Gravity.BOTTOM);
                    }
                });
            }
        }
    }

    private TextView addRow(String text, int topDp) {
        TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.mcard_item_pat_row, patsLl, false);
        row.setText(text);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row.getLayoutParams();
        // topDp is in dp and is converted with the display density, e.g. 8 dp at density 2 gives
        // 16 px; patient rows get 8, card rows 1.
        params.topMargin = (int) (topDp * getResources().getDisplayMetrics().density);
        patsLl.addView(row, params);
        return row;
    }

    /** 添加: a patient, or a card. */
    @Override
    protected void onOptionClick() {
        if (typePopup == null) {
            typePopup = new CardTypePopup(this);
            typePopup.setOnPopupBackListener(this);
        }
        typePopup.showLocation(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int requestCode, int resultCode, Object data) {
        // requestCode 1 is the CardTypePopup's answer: 0 adds a patient, 1 binds a card to an
        // existing one.
        if (requestCode == 1) {
            typePopup.dismiss();
            if (resultCode == 0) {
                IntentUtil.startActivity(CardAddActivity.class);
            } else if (resultCode == 1) {
                showPatPopup();
            }
        } else if (requestCode == 101) {
            CommpatRequest request = new CommpatRequest(this);
            showLoading();
            if (resultCode == 1) {
                request.unbind(cardPat.patId, cardNo);
            } else {
                request.setDefault(cardPat.patId, cardNo);
            }
        }
    }

    /** The patient to bind a card to; the last row adds a patient. */
    private void showPatPopup() {
        if (patPopup == null) {
            patPopup = new IllPatPopup(this);
            patPopup.setListener(new IllPatPopup.IllPatListener() {
                @Override
                public void onItemSelected(boolean isLast, IllPatRes pat, int position) {
                    if (isLast) {
                        IntentUtil.startActivity(CardAddActivity.class);
                    } else {
                        IntentUtil.startActivity(BoundHosActivity.class, pat);
                    }
                }
            });
        }
        // A copy, so the added entry does not end up in pats.
        List<IllPatRes> rows = new ArrayList<>(pats);
        // The last row is a placeholder patient carrying only a label; a pick reported with isLast
        // opens CardAddActivity instead of binding.
        IllPatRes add = new IllPatRes();
        add.commpatName = "+ 添加新的就诊人";
        rows.add(add);
        patPopup.getAdapter().setData(rows);
        patPopup.showLocation(Gravity.BOTTOM);
    }
}
