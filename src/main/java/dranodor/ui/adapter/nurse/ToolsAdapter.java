/*
 * Lists consumables with their price from a caller-owned list. When type is 1, each row shows a
 * check box whose state is stored in the item's selected flag, and every change calls
 * onCheckChanged. A tap on the name hands the listener the row's current position.
 */
package dranodor.ui.adapter.nurse;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.GetToolsRes;

/**
 * Consumables with their price. Type 1 (optional consumables) shows a box per item that marks it
 * selected; a tap on the name opens the item.
 */
public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.Holder> {
    private final ArrayList<GetToolsRes.ToolsDetails> tools;
    /**
     * Only 1 shows the check boxes; the default 0 and any other value hide them. setType does not
     * redraw, so it applies to rows bound after the call.
     */
    private int type;
    private ToolsAdapterListener listener;

    public ToolsAdapter(ArrayList<GetToolsRes.ToolsDetails> tools, Resources resources, Activity activity) {
        this.tools = tools;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(ToolsAdapterListener listener) {
        this.listener = listener;
    }

    public interface ToolsAdapterListener {
        void onItemClick(int position);

        void onCheckChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nurse_tools, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GetToolsRes.ToolsDetails item = tools.get(position);
        holder.nameText.setText(item.getConsumablesName());
        holder.priceText.setText("￥" + item.getPrice());
        // Clearing the listener first keeps setChecked from firing the previous binding's
        // listener, which would flip the selected flag of whatever item this recycled row showed
        // before.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The item, not the view, holds the checked state, so it survives recycling.
        holder.checkBox.setChecked(item.isSelected());
        holder.checkBox.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            item.setSelected(checked);
            if (listener != null) {
                // The listener gets no position or value and has to read the selected flags from
                // the list itself.
                listener.onCheckChanged();
            }
        });
        holder.nameText.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so a row that has moved reports its present
                // index.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView priceText;
        final CheckBox checkBox;

        Holder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_tool);
        }
    }
}
