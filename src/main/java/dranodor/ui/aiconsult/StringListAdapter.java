/*
 * Shows a list of plain strings, one TextView row each, and serves as the inner list inside each
 * ConclusionAdapter row. Every position has the same view type, which onCreateViewHolder matches
 * in order to inflate item_ai_consult_result_item_item.
 */
package dranodor.ui.aiconsult;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;

public class StringListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> items = new ArrayList<>();
    private int selectedIndex = -1;
    private Context context;
    Resources resources;

    /**
     * Keeps the caller's list itself, so getItemCount reads its current size on each call.
     */
    public StringListAdapter(ArrayList<String> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            holder = new StringItemHolder(View.inflate(context, R.layout.item_ai_consult_result_item_item, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof StringItemHolder) {
            // The string at this position becomes the row's whole text, with no formatting added.
            String string = items.get(position);
            ((StringItemHolder) holder).titleText.setText(string);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The single constant type, matched in onCreateViewHolder.
        return 111;
    }

    public static class StringItemHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public StringItemHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
