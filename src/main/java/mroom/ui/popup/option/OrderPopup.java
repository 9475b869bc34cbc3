/*
 * Full-screen popup listing waiting orders in a vertical list. Picking one closes it and reports
 * the order. A click on the root view closes it without a report.
 */
package mroom.ui.popup.option;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.ui.view.popup.BasePopup;
import mroom.R;
import mroom.net.res.order.OrderWaitingVo;
import mroom.ui.adapter.registered.OrderAdapter;

public class OrderPopup extends BasePopup {
    private OrderAdapter adapter;
    private RecyclerView recycler;


    public OrderPopup(Activity activity) {
        super(activity, false);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_view_orders);

        // Clicks on the root view go to onClick, which only dismisses.
        contextView.setOnClickListener(this);
        recycler = (RecyclerView) findViewById(R.id.rv);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new OrderAdapter(this);
        recycler.setAdapter(adapter);
    }


    @Override
    protected void setLayoutParams() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Left empty, so this popup does not run the animation set up here.
     */
    @Override
    protected void setaAnimation() {
    }


    public void setOrders(List<OrderWaitingVo> orders) {
        adapter.setData(orders);
    }

    public void onOrderPicked(OrderWaitingVo order) {
        // The popup closes first, then the order goes out as (1, 0, order).
        dismiss();
        onPopupBackListener.onPopupBack(1, 0, order);
    }


    @Override
    public void onClick(View v) {
        dismiss();

    }


}
