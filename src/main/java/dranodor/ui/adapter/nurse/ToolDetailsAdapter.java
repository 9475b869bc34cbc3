/*
 * Shows the items of a consumables package from a caller-owned list, one row each with name,
 * specification and count. There are no clicks and no selection.
 */
package dranodor.ui.adapter.nurse;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.ToolDetailsRes;

/**
 * The items of a consumables package: name, specification and count.
 */
public class ToolDetailsAdapter extends RecyclerView.Adapter<ToolDetailsAdapter.Holder> {
    /**
     * The caller's list is read as it stands at each bind.
     */
    private final ArrayList<ToolDetailsRes.Details> details;

    public ToolDetailsAdapter(ArrayList<ToolDetailsRes.Details> details, Resources resources, Activity activity) {
        this.details = details;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the list's layout params,
        // so the row's own width and height apply.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nurse_tool_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ToolDetailsRes.Details item = details.get(position);
        holder.nameText.setText(item.getName());
        holder.specText.setText(item.getSpec());
        // Puts an x before the count, so 3 shows as "x3".
        holder.countText.setText("x" + item.getCount());
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView specText;
        final TextView countText;

        Holder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            specText = (TextView) itemView.findViewById(R.id.tv_spec);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
