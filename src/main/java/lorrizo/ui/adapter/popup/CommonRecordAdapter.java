package lorrizo.ui.adapter.popup;

import android.text.TextUtils;

import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.adapter.OptionListAdapter;

/**
 * A patient's cards in a popup: each row shows the card number; a record without one is the
 * entry that binds a new card.
 */
public class CommonRecordAdapter extends OptionListAdapter<UserCommonPatRecord> {

    @Override
    protected CharSequence getText(UserCommonPatRecord record) {
        return TextUtils.isEmpty(record.compatRecord) ? "+ 绑定就诊卡" : record.compatRecord;
    }
}
