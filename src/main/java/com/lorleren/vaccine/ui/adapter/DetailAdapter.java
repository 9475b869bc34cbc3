/*
 * Each VaccineListDe's classificationName is shown in a tv_name cell, and taps go to one
 * DetailClickListener with the position and the bound item. The list is the caller's own and is
 * kept, not copied; nothing here changes it.
 */
package com.lorleren.vaccine.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.res.VaccineListRes;

import java.util.ArrayList;

/**
 * The second-level classifications of the chosen vaccine classification, one cell each.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
    private final ArrayList<VaccineListRes.VaccineListDe> items;
    private final Context context;
    /**
     * Null until setOnItemClickListener; taps before that do nothing.
     */
    private DetailClickListener listener;

    public DetailAdapter(ArrayList<VaccineListRes.VaccineListDe> items, Resources r, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item root's layout_width and layout_height are dropped, and
        // RecyclerView gives the cell default layout params.
        return new DetailViewHolder(View.inflate(context, AppResources.Layout.item_vaccine_text, null));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        VaccineListRes.VaccineListDe item = items.get(position);
        holder.nameView.setText(item.classificationName);
        // The listener is read at tap time, so one set after binding still gets taps.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The listener gets the bound VaccineListDe, typed as Object.
                listener.onItemClick(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(DetailClickListener listener) {
        this.listener = listener;
    }

    public interface DetailClickListener {
        void onItemClick(int position, Object item);
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        DetailViewHolder(View view) {
            super(view);
            nameView = view.findViewById(AppResources.Id.tv_name);
        }
    }
}
