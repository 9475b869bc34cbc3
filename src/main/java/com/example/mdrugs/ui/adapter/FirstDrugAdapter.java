/*
 * The adapter does not move the mark on a tap: it only reports the tapped index. The mark moves
 * when setSelectedPosition is called, which rebinds every row so the old row loses the selected
 * colors and the new one gains them.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugTypeListRes;

import java.util.ArrayList;

/**
 * The top-level drug categories, one row each; the selected row is marked. A tap reports the
 * row's index.
 */
public class FirstDrugAdapter extends RecyclerView.Adapter<FirstDrugAdapter.FirstDrugHolder> {
    private Context context;
    private Resources resources;
    private ArrayList<DrugTypeListRes.FirstDrug> items;
    private OnFirstDrugClickListener listener;
    /**
     * Index of the marked row, starting at the first. It is not checked against the list size, so
     * an index outside the list marks no row.
     */
    private int selectedPosition = 0;

    public interface OnFirstDrugClickListener {
        void onFirstDrugClick(int position);
    }

    public FirstDrugAdapter(ArrayList<DrugTypeListRes.FirstDrug> items, Resources resources, Context context) {
        this.items = items;
        this.resources = resources;
        this.context = context;
    }

    public void setOnFirstDrugClickListener(OnFirstDrugClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds all rows because both the old and the new selected rows must change color.
        notifyDataSetChanged();
    }

    @Override
    public FirstDrugHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_drug_first, parent, false);
        return new FirstDrugHolder(view);
    }

    @Override
    public void onBindViewHolder(FirstDrugHolder holder, int position) {
        holder.nameView.setText(items.get(position).getClassificationName());
        boolean selected = position == selectedPosition;
        // Both branches set colors because holders are recycled; a row once bound as selected
        // would otherwise keep white and green.
        holder.itemView.setBackgroundColor(resources.getColor(selected ? R.color.white : R.color.gray_f0));
        holder.nameView.setTextColor(resources.getColor(selected ? R.color.green_1a : R.color.black33));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Read at click time, so the index follows later inserts and removals without
                    // a rebind.
                    listener.onFirstDrugClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FirstDrugHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        FirstDrugHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
