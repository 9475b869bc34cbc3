/*
 * Each VaccineList is bound to a grid cell: classificationName goes into tv_name, and
 * classificationIcon is loaded into im_pic through ImageLoader, with ic_launcher passed along.
 * Taps go to one listener with the position and the item typed as Object. With no listener set,
 * taps do nothing.
 */
package com.lorleren.vaccine.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.res.VaccineListRes;

import java.util.ArrayList;

import modulebase.utils.image.ImageLoader;

/**
 * The vaccine home grid: one cell per classification, its icon and name.
 */
public class VaccineGridAdapter extends RecyclerView.Adapter<VaccineGridAdapter.GridViewHolder> {
    private final ArrayList<VaccineListRes.VaccineList> items;
    private final Context context;
    /**
     * Read at tap time, so a listener set later still reaches cells that are already bound.
     */
    private OnItemClickListener itemClickListener;

    public VaccineGridAdapter(ArrayList<VaccineListRes.VaccineList> items, Resources r, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given to inflate, so RecyclerView supplies default layout params for the
        // cell.
        return new GridViewHolder(View.inflate(context, AppResources.Layout.item_vaccine_grid, null));
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        VaccineListRes.VaccineList item = items.get(position);
        holder.nameView.setText(item.classificationName);
        // Loaded again on every bind, because a reused cell's ImageView still holds its last
        // item's picture.
        ImageLoader.loadImage(context, item.classificationIcon, AppResources.Mipmap.ic_launcher, holder.iconView);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The same VaccineList bound here is passed back, so the listener need not look it
                // up by position.
                itemClickListener.onItemClick(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object o);
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final ImageView iconView;

        GridViewHolder(View view) {
            super(view);
            nameView = view.findViewById(AppResources.Id.tv_name);
            iconView = view.findViewById(AppResources.Id.im_pic);
        }
    }
}
