/*
 * Each VaccineTimeListObjDe is bound to a CheckBox cell, and the single chosen day is kept as
 * selectedPosition. A tap on an open day moves the selection, rebinds all cells so only that one
 * is checked, and reports the position to the listener. A tap on any other cell just unchecks the
 * box again.
 */
package com.lorleren.vaccine.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.res.VaccineTimeListRes;

import java.util.ArrayList;

/**
 * The month grid of the booking screen: one cell per day (blank cells lead the first week); a day
 * that can be booked is chosen by a tap, a full day shows 约满.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    private final ArrayList<VaccineTimeListRes.VaccineTimeListObjDe> items;
    private final Context context;
    private OnItemClickListener listener;
    /**
     * -1 means no day is chosen yet.
     */
    private int selectedPosition = -1;

    public DateAdapter(ArrayList<VaccineTimeListRes.VaccineTimeListObjDe> items, Resources r, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateViewHolder(LayoutInflater.from(context).inflate(AppResources.Layout.item_subscribe_date_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        VaccineTimeListRes.VaccineTimeListObjDe item = items.get(position);
        // open needs both a date and isCloudAppointment "1"; isAppointmentFull alone does not
        // close a day.
        boolean open = !TextUtils.isEmpty(item.day) && TextUtils.equals("1", item.isCloudAppointment);
        if (TextUtils.isEmpty(item.day)) {
            holder.dayView.setText("");
        } else {
            // substring(8) keeps the two day digits after "yyyy-MM-"; 约满 replaces them when
            // isAppointmentFull is "1".
            holder.dayView.setText(TextUtils.equals("1", item.isAppointmentFull) ? "约满" : item.day.substring(8));
        }
        holder.dayView.setEnabled(open);
        // Checked state is set from selectedPosition on every bind, so a reused cell does not keep
        // an old check.
        holder.dayView.setChecked(position == selectedPosition);
        holder.dayView.setOnClickListener(v -> {
            if (open) {
                selectedPosition = position;
                // Rebinds every cell so the previous choice unchecks.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            } else {
                // Undoes the toggle the CheckBox makes on its own click.
                holder.dayView.setChecked(false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        final CheckBox dayView;

        DateViewHolder(View view) {
            super(view);
            dayView = view.findViewById(AppResources.Id.tv_date);
        }
    }
}
