/*
 * Each institution's organizationName is shown in a row. While loading is true, one extra row past
 * the last item reads 正在加载... and takes no taps. setLoading switches that row on or off and
 * rebinds everything. Taps on real rows give the listener only the position, which indexes the
 * caller's list.
 */
package com.lorleren.vaccine.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.res.VaccineInstitutionListRes;

import java.util.ArrayList;

/**
 * The institutions that give a vaccine, one row each, and a bottom row while the next page loads.
 */
public class InstitutionAdapter extends RecyclerView.Adapter<InstitutionAdapter.InstitutionViewHolder> {
    private final ArrayList<VaccineInstitutionListRes.VaccineInstitutionListObjDe> items;
    private final Activity activity;
    private InstitutionClickListener listener;
    /**
     * True while a page request is out; adds the footer row to the count.
     */
    private boolean loading;

    public InstitutionAdapter(ArrayList<VaccineInstitutionListRes.VaccineInstitutionListObjDe> items, Resources r, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public InstitutionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InstitutionViewHolder(View.inflate(activity, AppResources.Layout.item_vaccine_text, null));
    }

    @Override
    public void onBindViewHolder(InstitutionViewHolder holder, int position) {
        // position == items.size() only for the footer, which exists only while loading: 10 items
        // plus loading give 11 rows, and row 10 is the footer.
        if (position == items.size()) {
            holder.nameView.setText("正在加载...");
            // Clears any listener a reused row still holds, so tapping the footer does nothing.
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.nameView.setText(items.get(position).organizationName);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return loading ? items.size() + 1 : items.size();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // A full rebind, since the footer row appears or disappears at the end.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(InstitutionClickListener listener) {
        this.listener = listener;
    }

    public interface InstitutionClickListener {
        void onItemClick(int position);
    }

    static class InstitutionViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        InstitutionViewHolder(View view) {
            super(view);
            nameView = view.findViewById(AppResources.Id.tv_name);
        }
    }
}
