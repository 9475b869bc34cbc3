package modulebase.net.res.pat;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A patient (就诊人) of the user, with the cards bound to it and the card chosen for the visit.
 */
public class IllPatRes implements Serializable {
    public String id;
    public String patId;
    public String commpatName;
    public String commpatIdcard;
    public String commpatMobile;
    public String relationship;//与户主关系
    public String areaName;
    public String isDefault;//"1" 默认就诊人
    public boolean self;//本人
    public String realNameAuthStatus;//"0" 已实名
    public List<UserCommonPatRecord> userCommonPatRecords;
    private String optionKh;//选中的卡号

    public String getOptionKh() {
        return optionKh;
    }

    public void setOptionKh(String optionKh) {
        this.optionKh = optionKh;
    }

    /**
     * Whether the patient has a card number to choose from.
     */
    public boolean isOptionKh() {
        if (userCommonPatRecords == null) return false;
        for (UserCommonPatRecord record : userCommonPatRecords) {
            if (record != null && !TextUtils.isEmpty(record.compatRecord)) return true;
        }
        return false;
    }

    /**
     * Whether any card is bound to the patient.
     */
    public boolean isBindRecord() {
        return userCommonPatRecords != null && userCommonPatRecords.size() > 0;
    }

    /**
     * The shown card number: the chosen one, or "".
     */
    public String getdDefaultKhShow() {
        return optionKh == null ? "" : optionKh;
    }

    /**
     * Adds the card, replacing a record of the same number.
     */
    public void updatePatRecord(UserCommonPatRecord record) {
        if (userCommonPatRecords == null) userCommonPatRecords = new ArrayList<>();
        for (int i = 0; i < userCommonPatRecords.size(); i++) {
            if (TextUtils.equals(userCommonPatRecords.get(i).compatRecord, record.compatRecord)) {
                userCommonPatRecords.set(i, record);
                return;
            }
        }
        userCommonPatRecords.add(record);
    }

    /**
     * Forgets the cards.
     */
    public void onClearRecord() {
        userCommonPatRecords = null;
    }

    /**
     * Forgets the cards and the chosen card.
     */
    public void onCardClear() {
        userCommonPatRecords = null;
        optionKh = "";
    }

    /**
     * Without a chosen card, the first card becomes the chosen one.
     */
    public void onDefaultKh() {
        if (!TextUtils.isEmpty(optionKh) || userCommonPatRecords == null) return;
        for (UserCommonPatRecord record : userCommonPatRecords) {
            if (record != null && !TextUtils.isEmpty(record.compatRecord)) {
                optionKh = record.compatRecord;
                return;
            }
        }
    }

    /**
     * "男" or "女" from the id card's 17th digit, "" without an 18-digit id card.
     */
    public String getPatGender() {
        return genderOf(commpatIdcard);
    }

    /**
     * The age in years from the id card's birth date, "" without an 18-digit id card.
     */
    public String getPatAge() {
        return ageOf(commpatIdcard);
    }

    static String genderOf(String idcard) {
        if (idcard == null || idcard.length() != 18) return "";
        return (idcard.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    static String ageOf(String idcard) {
        if (idcard == null || idcard.length() != 18) return "";
        Calendar now = Calendar.getInstance();
        int birth = Integer.parseInt(idcard.substring(6, 14));
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        return String.valueOf((today - birth) / 10000);
    }
}
