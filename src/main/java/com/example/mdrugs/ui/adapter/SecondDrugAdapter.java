/*
 * On every bind, each subcategory row's GridLayout is emptied and refilled with one inflated text
 * view per third-level item. A tap reports the row's adapter position and the tapped ThirdDrug
 * passed as a plain Object, so the listener casts it back.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugTypeListRes;

import java.util.ArrayList;

/**
 * The subcategories of one top-level category: each row is a subcategory's name over its own
 * subcategories (the third level). A tap on a third-level item reports the row's index and that
 * item (a ThirdDrug).
 */
public class SecondDrugAdapter extends RecyclerView.Adapter<SecondDrugAdapter.SecondDrugHolder> {
    private Context context;
    private ArrayList<DrugTypeListRes.FirstDrug.SecondDrug> items;
    private OnSecondDrugClickListener listener;

    public interface OnSecondDrugClickListener {
        /**
         * object is the tapped ThirdDrug; position is the second-level row's index, not the item's
         * place in the grid.
         */
        void onSecondDrugClick(int position, Object object);
    }

    public SecondDrugAdapter(ArrayList<DrugTypeListRes.FirstDrug.SecondDrug> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnSecondDrugClickListener(OnSecondDrugClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SecondDrugHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_drug_second, parent, false);
        return new SecondDrugHolder(view);
    }

    @Override
    public void onBindViewHolder(SecondDrugHolder holder, int position) {
        DrugTypeListRes.FirstDrug.SecondDrug second = items.get(position);
        holder.nameView.setText(second.getClassificationName());
        // Removes the previous row's items first; otherwise a recycled holder would show the items
        // of two rows.
        holder.thirdGrid.removeAllViews();
        ArrayList<DrugTypeListRes.FirstDrug.SecondDrug.ThirdDrug> thirds = second.getThreeDrugsClassificationList();
        // With no third-level list the row shows its name over an empty grid; the grid was already
        // cleared, so returning early leaves no stale items.
        if (thirds == null) {
            return;
        }
        for (DrugTypeListRes.FirstDrug.SecondDrug.ThirdDrug third : thirds) {
            // Inflated with the grid as parent but not attached, so the grid's layout params apply
            // before addView.
            TextView thirdView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_drug_third, holder.thirdGrid, false);
            thirdView.setText(third.getClassificationName());
            thirdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // third is a fresh effectively final variable on each loop pass, so each
                        // view reports its own item.
                        listener.onSecondDrugClick(holder.getAdapterPosition(), third);
                    }
                }
            });
            holder.thirdGrid.addView(thirdView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SecondDrugHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final GridLayout thirdGrid;

        SecondDrugHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            thirdGrid = (GridLayout) itemView.findViewById(R.id.gl_third);
        }
    }
}
