/*
 * Shows a list of dates with one highlighted as selected, and reports taps to a listener without
 * moving the highlight itself; the caller moves it by calling setSelectedPosition, which rebinds
 * every row. The selected date gets green text on white and the others dark text on gray. Gray
 * rows next to the selected one get rounded-corner backgrounds, with the corner chosen by which
 * side of the selection they are on.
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

public class GroupTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Resources resources;

    private ArrayList<GroupTimeRes.GroupTimeDe> dates = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0, so the first date is highlighted before any selection is made.
     */
    private int selectedPosition = 0;
    private OnDateSelectListener selectListener;

    public GroupTimeAdapter(ArrayList<GroupTimeRes.GroupTimeDe> dates, Resources resources, Context context) {
        this.dates = dates;
        this.context = context;
        this.resources = resources;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_time_list, parent, false);
            return new DateViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DateViewHolder) {
            String date = dates.get(position).date;
            ((DateViewHolder) holder).dateView.setText(date);
            if (selectedPosition == position) {
                ((DateViewHolder) holder).dateView.setTextColor(ContextCompat.getColor(context, R.color.green_1c));
                ((DateViewHolder) holder).dateView.setBackgroundColor(this.resources.getColor(R.color.white));

            } else {
                ((DateViewHolder) holder).dateView.setTextColor(ContextCompat.getColor(context, R.color.black33));
                ((DateViewHolder) holder).dateView.setBackgroundColor(this.resources.getColor(R.color.gray_f0));
                // Backgrounds set later replace earlier ones, so in this branch the last matching
                // rule wins: row 0 starts with the up-corner shape, the other rows with plain
                // gray.
                if (position==0){
                    ((DateViewHolder) holder).dateView.setBackgroundResource(R.drawable.shape_coner_10_gray_right_up);
                }else{
                    ((DateViewHolder) holder).dateView.setBackgroundResource(R.color.gray_f0);
                }

                // The row just before the selected one gets the down-corner shape, or the shape
                // with both corners if that row is 0. With selectedPosition 1, row 0 gets
                // right_down_up; with 3, row 2 gets right_down.
                if(position!=0&&position==selectedPosition-1){
                    ((DateViewHolder) holder).dateView.setBackgroundResource(R.drawable.shape_coner_10_gray_right_down);
                }else if(position==0&&position==selectedPosition-1){
                    ((DateViewHolder) holder).dateView.setBackgroundResource(R.drawable.shape_coner_10_gray_right_down_up);
                }
                // The row just after the selected one gets the up-corner shape. With
                // selectedPosition 2, row 0 is up, row 1 is down, row 3 is up and the rest are
                // plain gray.
                if(position<dates.size()&&position==selectedPosition+1){
                    ((DateViewHolder) holder).dateView.setBackgroundResource(R.drawable.shape_coner_10_gray_right_up);
                }
            }
            ((DateViewHolder) holder).dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        // This only reports the tap; the highlight changes when the listener calls
                        // setSelectedPosition.
                        selectListener.onDateSelected(position);
                    }
                }
            });
        }
    }

    /**
     * All rows are rebound because the neighbours of both the old and the new selection change
     * shape too.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }
    public void setOnSelectListener(OnDateSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnDateSelectListener {
        void onDateSelected(int position);
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateView;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }
}
