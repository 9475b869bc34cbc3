/*
 * Shows orders.size() order rows followed by exactly one footer row, told apart by position alone.
 * The footer text depends on two values set from outside. lastPage wins; otherwise the loading
 * text shows only while the list size still equals the size recorded when loading began, so an
 * appended page clears it at the next bind. Order rows map the status string to a label, an action
 * and the logistics link, and report taps by adapter position.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;

import java.util.ArrayList;

/**
 * The user's drug orders, one row each: title, state, total, and the action the state allows
 * (pay, confirm receipt, review); orders awaiting receipt also link to their logistics. A last row
 * tells that more orders are loading (until the list grows) or that all are shown.
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the footer; order rows use 0.
     */
    private static final int FOOTER = 1;
    private final ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> orders;
    private final Resources resources;
    private final Context context;
    private OnOrderItemClickListener listener;
    /**
     * Order count when loading began, or -1 when not loading; -1 never equals a list size, so the
     * loading text is then off.
     */
    private int loadingFrom = -1;
    private boolean lastPage;

    public OrderListAdapter(ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> orders, Resources resources, Context context) {
        this.orders = orders;
        this.resources = resources;
        this.context = context;
    }

    public void setOnOrderItemClickListener(OnOrderItemClickListener listener) {
        this.listener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        // With 20 orders loaded, loadingFrom becomes 20; the footer shows loading until the list
        // grows past 20 or this is called with false.
        loadingFrom = loadingMore ? orders.size() : -1;
        notifyDataSetChanged();
    }

    public void setLastPage(boolean lastPage) {
        // Does not notify; the footer text changes only at its next bind.
        this.lastPage = lastPage;
    }

    @Override
    public int getItemViewType(int position) {
        // Position orders.size() is one past the last order, which is the footer.
        return position == orders.size() ? FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            // An anonymous subclass because RecyclerView.ViewHolder is abstract; when bound, the
            // root of the footer layout is cast to TextView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drug_order_footer, parent, false)) {
            };
        }
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.item_drug_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any holder that is not an OrderHolder is the footer.
        if (!(viewHolder instanceof OrderHolder)) {
            ((TextView) viewHolder.itemView).setText(lastPage ? resources.getString(R.string.drugs_order_all_shown)
                    : orders.size() == loadingFrom ? resources.getString(R.string.drugs_order_loading) : "");
            return;
        }
        OrderHolder holder = (OrderHolder) viewHolder;
        DrugSubmitOrderRes.DrugSubmitOrderDetails order = orders.get(position);
        holder.titleText.setText(order.getTitle());
        holder.moneyText.setText("￥" + order.getOrderSummary().getStrTotalPayable());
        String status = order.getStatus();
        String[] names = resources.getStringArray(R.array.drugs_order_states);
        // An empty or non-numeric status becomes -1 and gives an empty label; "3" picks the fourth
        // entry of the states array. isDigitsOnly keeps non-digits away from parseInt.
        int state = TextUtils.isEmpty(status) || !TextUtils.isDigitsOnly(status) ? -1 : Integer.parseInt(status);
        holder.statusText.setText(state >= 0 && state < names.length ? names[state] : "");
        // Only statuses 0, 2 and 3 have an action (pay, confirm receipt, review); any other status
        // hides the button.
        String action = "0".equals(status) ? resources.getString(R.string.drugs_order_pay)
                : "2".equals(status) ? resources.getString(R.string.drugs_order_receive)
                : "3".equals(status) ? resources.getString(R.string.drugs_order_evaluate) : null;
        holder.actionText.setVisibility(action == null ? View.GONE : View.VISIBLE);
        holder.actionText.setText(action);
        // The logistics link shows only for status 2.
        holder.logisticsText.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);
        // Positions are read at click time, not captured at bind.
        holder.itemView.setOnClickListener(v -> listener.onDetailsClick(holder.getAdapterPosition()));
        holder.actionText.setOnClickListener(v -> listener.onActionClick(holder.getAdapterPosition()));
        holder.logisticsText.setOnClickListener(v -> listener.onLogisticsClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // One more than the order count for the footer, so an empty list still shows the footer.
        return orders.size() + 1;
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView statusText;
        final TextView moneyText;
        final TextView actionText;
        final TextView logisticsText;

        OrderHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            statusText = itemView.findViewById(R.id.tv_status);
            moneyText = itemView.findViewById(R.id.tv_money);
            actionText = itemView.findViewById(R.id.tv_action);
            logisticsText = itemView.findViewById(R.id.tv_logistics);
        }
    }

    public interface OnOrderItemClickListener {
        void onDetailsClick(int pos);

        void onActionClick(int pos);

        void onLogisticsClick(int pos);
    }
}
