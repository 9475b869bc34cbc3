/*
 * Shows one booking passed as a serializable extra. It fills one text view per field and turns the
 * numeric state into text through the order list adapter.
 */
package mroom.ui.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.ui.base.BaseActivity;
import mroom.R;
import mroom.net.res.order.GhBespeakList;
import mroom.ui.adapter.order.OrderListAdapter;

/**
 * 预约订单详情: the booking (extra "bean") with its hospital, department, doctor, patient, card,
 * visit date, pick-up code and state.
 */
public class MRoomOrderDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_order_detail);
        setBarColor();
        setBarBack();
        setBarTvText(1, "订单详情");
        // The booking must be in the extra. Fields are shown as received, and a ddzt that is not a
        // number is shown as state 0 by getOrderSateType.
        GhBespeakList order = (GhBespeakList) getSerializableExtra("bean");
        ((TextView) findViewById(R.id.order_hos_tv)).setText(order.yymc);
        ((TextView) findViewById(R.id.order_doc_tv)).setText(order.ksmc + "  " + order.ysxm);
        ((TextView) findViewById(R.id.order_pat_tv)).setText(order.brxm);
        ((TextView) findViewById(R.id.order_card_tv)).setText(order.jzkh);
        ((TextView) findViewById(R.id.order_date_tv)).setText(order.hyrq);
        ((TextView) findViewById(R.id.order_code_tv)).setText(order.qhmm);
        ((TextView) findViewById(R.id.order_state_tv)).setText(OrderListAdapter.getStateText(order.getOrderSateType()));
    }
}
