/*
 * Shows the preset reward amounts in a single-choice list built on TextChoiceAdapter, starting
 * with none chosen. A tap marks the row chosen and then hands the listener that item's amount
 * string rather than its position.
 */
package dranodor.ui.adapter.nurse;

import android.app.Activity;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.MoneyRes;
import dranodor.ui.adapter.TextChoiceAdapter;

/**
 * The preset reward amounts; a tap marks one chosen and reports its amount.
 */
public class MoneyListAdapter extends TextChoiceAdapter<MoneyRes.MoneyDetail2> {
    private OnMoneySelectListener listener;

    public MoneyListAdapter(ArrayList<MoneyRes.MoneyDetail2> items, Resources resources, Activity activity, RecyclerView list) {
        super(items, resources, -1, R.layout.item_nurse_time_slot, R.id.tv_time);
    }

    @Override
    protected String getText(MoneyRes.MoneyDetail2 item) {
        // Adds the 元 sign after the amount string, so "50" shows as "50元".
        return item.getMoney() + "元";
    }

    @Override
    protected void onItemTapped(int position) {
        select(position);
        if (listener != null) {
            // Reads the tapped item from items, the list the superclass holds, and passes on its
            // amount as a string.
            listener.onMoneySelect(items.get(position).getMoney());
        }
    }

    public void setOnMoneySelectListener(OnMoneySelectListener listener) {
        this.listener = listener;
    }

    public interface OnMoneySelectListener {
        void onMoneySelect(String money);
    }
}
