/*
 * Shows the time slots of a day, each colored by its flag: slots with the flag set have dark text
 * and the selected one green, and slots without it have light gray text. Taps on any slot, flagged
 * or not, are reported to the listener. The highlight moves only when the caller calls
 * setSelectedPosition or clearSelection, and both of these rebind every row.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse2.GroupTimeRes;

public class GroupTimeSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;
    private ArrayList<GroupTimeRes.GroupTimeDe2> slots = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0, so the first slot shows green if its flag is set.
     */
    private int selectedPosition = 0;
    private OnTimeSelectListener selectListener;

    public GroupTimeSlotAdapter(ArrayList<GroupTimeRes.GroupTimeDe2> slots, Resources resources, Context context) {
        this.slots = slots;
        this.context = context;
        this.resources = resources;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_time_list2, parent, false);
            return new TimeViewHolder(view);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TimeViewHolder) {
            GroupTimeRes.GroupTimeDe2 slotItem = slots.get(position);
            ((TimeViewHolder) holder).timeView.setText(slotItem.showTime);
            // Only flagged slots can show the selection; a selected slot whose flag is false still
            // shows light gray text.
            if (slotItem.flag) {
                ((TimeViewHolder) holder).timeView.setTextColor(ContextCompat.getColor(context, R.color.black33));
                ((TimeViewHolder) holder).timeView.setBackgroundResource(R.color.white);
                // The text color is set again here because the line above gives black33 to every
                // flagged slot; only the selected one turns green.
                if (selectedPosition == position) {
                    ((TimeViewHolder) holder).timeView.setTextColor(ContextCompat.getColor(context, R.color.green_1c));
                } else {
                    ((TimeViewHolder) holder).timeView.setTextColor(ContextCompat.getColor(context, R.color.black33));
                }
            } else {
                ((TimeViewHolder) holder).timeView.setTextColor(ContextCompat.getColor(context, R.color.blackcc));
                ((TimeViewHolder) holder).timeView.setBackgroundResource(R.color.white);
            }
            ((TimeViewHolder) holder).timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        // This is reported for every slot, so any check on the flag falls to the
                        // listener.
                        selectListener.onTimeSelected(position);
                    }
                }
            });
        }
    }
    /**
     * Moves the selection back to 0 rather than to no selection, so after clearing, the first slot
     * is green when it is flagged.
     */
    public void clearSelection() {
        selectedPosition = 0;
        notifyDataSetChanged();
    }
    /**
     * Stores position as given; a value outside 0 to size-1 matches no row, so no slot turns
     * green.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return slots.size();
    }
    public void setOnSelectListener(OnTimeSelectListener listener) {
        this.selectListener = listener;
    }
    public interface OnTimeSelectListener {
        void onTimeSelected(int position);
    }
    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeView;

        public TimeViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
    @Override
    public int getItemViewType(int position) {
        return 111;
    }
}
