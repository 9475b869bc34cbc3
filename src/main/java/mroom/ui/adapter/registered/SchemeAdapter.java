package mroom.ui.adapter.registered;

import com.library.baseui.util.text.SpanUtil;

import modulebase.ui.adapter.OptionListAdapter;
import mroom.net.res.registered.WsScheme;

/**
 * The sessions in SchemeListPopup: date, half day, department, fee and numbers left.
 */
public class SchemeAdapter extends OptionListAdapter<WsScheme> {

    @Override
    protected CharSequence getText(WsScheme scheme) {
        return scheme.pbrq + " " + scheme.sxw + "  " + scheme.deptname + "  "
                + SpanUtil.formatPrice((double) scheme.ghf / 100) + "  剩余" + scheme.syhs;
    }
}
