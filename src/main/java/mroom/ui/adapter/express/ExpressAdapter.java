package mroom.ui.adapter.express;

import com.library.baseui.util.text.SpanUtil;

import modulebase.ui.adapter.OptionListAdapter;
import mroom.net.res.express.ExpressDeliveryRes;

/**
 * The ways of delivery in ExpressPopup: each row shows the name and the fee.
 */
public class ExpressAdapter extends OptionListAdapter<ExpressDeliveryRes> {

    @Override
    protected CharSequence getText(ExpressDeliveryRes res) {
        return res.deliveryName + "  " + SpanUtil.formatPrice((double) res.deliveryFee / 100);
    }
}
