/*
 * Shows a list of plain text tips, one string per row, with no clicks or selection.
 */
package dranodor.ui.adapter;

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

public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Resources resources;
    private ArrayList<String> items = new ArrayList<>();
    private Activity activity;
    private int selectedPosition = -1;

    /**
     * Uses the given list directly; changes to it show up after a notify call.
     */
    public TipsAdapter(ArrayList<String> items, Resources resources, Activity activity) {
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Inflated with the activity's inflater; every row is type 111, so this is the only
            // layout used.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_tips_list1, parent, false);
            return new TipsViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TipsViewHolder) {
            // Strings are shown as given, with no formatting.
            final String item = items.get(position);
            ((TipsViewHolder) holder).tipsView.setText(item);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, read on each layout pass, so the list must not be null.
        return items.size();
    }
    public static class TipsViewHolder extends RecyclerView.ViewHolder {
        private final TextView tipsView;

        public TipsViewHolder(@NonNull View itemView) {
            super(itemView);
            tipsView = itemView.findViewById(R.id.tv_tips); // 获取提示 TextView
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }
}
