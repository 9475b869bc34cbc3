package lorrizo.ui.adapter.popup;

import android.text.TextUtils;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.adapter.OptionListAdapter;

/**
 * The user's patients in a popup: each row shows the name and, when one is chosen, the card.
 */
public class IllPatAdapter extends OptionListAdapter<IllPatRes> {

    @Override
    protected CharSequence getText(IllPatRes pat) {
        String kh = pat.getdDefaultKhShow();
        return TextUtils.isEmpty(kh) ? pat.commpatName : pat.commpatName + "  " + kh;
    }
}
