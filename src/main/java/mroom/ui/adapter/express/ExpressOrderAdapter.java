package mroom.ui.adapter.express;

import com.library.baseui.util.text.SpanUtil;

import modulebase.ui.adapter.OptionRecyclerAdapter;
import modulebase.util.common.IntentUtil;
import mroom.net.res.express.ExpressOrderRes;
import mroom.ui.activity.prescription.PrescriptionDrugPayActivity;

/**
 * The delivery orders of a status: each row shows the drugs, the fee and the address; one that
 * waits for payment opens its payment.
 */
public class ExpressOrderAdapter extends OptionRecyclerAdapter<ExpressOrderRes> {

    @Override
    protected CharSequence getText(ExpressOrderRes order) {
        return order.drugNames + "  " + SpanUtil.formatPrice((double) order.totalFee / 100) + "\n" + order.address;
    }

    @Override
    protected void onItemClick(int position) {
        if ("0".equals(list.get(position).status)) {
            IntentUtil.startActivity(PrescriptionDrugPayActivity.class, list.get(position).id);
        }
    }
}
