package mroom.ui.adapter.registered;

import modulebase.ui.adapter.OptionRecyclerAdapter;
import mroom.net.res.order.OrderWaitingVo;
import mroom.ui.popup.option.OrderPopup;

/**
 * The waiting orders in OrderPopup: each shows department, doctor and time; a tap picks the
 * order.
 */
public class OrderAdapter extends OptionRecyclerAdapter<OrderWaitingVo> {
    private final OrderPopup popup;

    public OrderAdapter(OrderPopup popup) {
        this.popup = popup;
    }

    @Override
    protected CharSequence getText(OrderWaitingVo order) {
        return order.ksmc + "  " + order.ysxm + "  " + order.jzsj;
    }

    @Override
    protected void onItemClick(int position) {
        popup.onOrderPicked(list.get(position));
    }
}
