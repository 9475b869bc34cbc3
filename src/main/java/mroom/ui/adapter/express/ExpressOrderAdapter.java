package mroom.ui.adapter.express;

import com.library.baseui.util.text.SpanUtil;

import modulebase.ui.adapter.OptionRecyclerAdapter;
import mroom.net.res.express.ExpressOrderRes;

/**
 * The delivery orders of a status: each row shows the drugs, the fee and the address.
 */
public class ExpressOrderAdapter extends OptionRecyclerAdapter<ExpressOrderRes> {

    @Override
    protected CharSequence getText(ExpressOrderRes order) {
        return order.drugNames + "  " + SpanUtil.formatPrice((double) order.totalFee / 100) + "\n" + order.address;
    }

    @Override
    protected void onItemClick(int position) {
    }
}
