/*
 * Shows each vaccination entry of an order as a row with its tip, a status badge and appointment
 * or completion times, and hands row taps to an OnInfoClickListener by position. The badge and
 * description depend first on isComplete and then on whether inoculateDate is set, which gives
 * three row states.
 */
package com.lorleren.vaccine.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.res.VaccineOrderDetailsRes;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;

public class VaccineInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<VaccineOrderDetailsRes.VaccineOrderDetailsObj2> items = new ArrayList<>();
    private OnInfoClickListener listener;
    private int selectedPosition = -1;
    private Activity activity;
    Resources resources;


    public VaccineInfoAdapter(ArrayList<VaccineOrderDetailsRes.VaccineOrderDetailsObj2> items, Resources resources, Activity activity) {
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {

        // Every row uses the same layout, so onCreateViewHolder only ever takes its first branch.
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Inflating against parent with attachToRoot false lets the row take layout parameters
            // from the RecyclerView without adding it there; the RecyclerView adds it itself.
            return new VaccineInfoViewHolder(LayoutInflater.from(activity).inflate(AppResources.Layout.item_vaccine_infos, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VaccineInfoViewHolder) {
            ((VaccineInfoViewHolder) holder).clickView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time. With no listener set, the tap
                    // does nothing.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });


            VaccineOrderDetailsRes.VaccineOrderDetailsObj2 vaccineOrderDetailsObj2 = items.get(position);
            ((VaccineInfoViewHolder) holder).showText.setText(vaccineOrderDetailsObj2.inoculateTip + "");

            // An isComplete of exactly "1" gives the completed badge on the deep-blue shape and
            // adds the formatted completion time under the appointment time. Null or any other
            // value counts as not done.
            if (TextUtils.equals("1", vaccineOrderDetailsObj2.isComplete)) {

                ((VaccineInfoViewHolder) holder).relationshipText.setText("已接种");
                ((VaccineInfoViewHolder) holder).relationshipText.setBackgroundResource(AppResources.Drawable.shape_coner_25_blue_deep);
                ((VaccineInfoViewHolder) holder).descriptionText.setText("预约时间：" + vaccineOrderDetailsObj2.inoculateDate + "  " + vaccineOrderDetailsObj2.inoculateTime + "\n接种时间：" + DateUtil.formatDate(vaccineOrderDetailsObj2.completeTime));

            } else {
                ((VaccineInfoViewHolder) holder).relationshipText.setText("未接种");
                ((VaccineInfoViewHolder) holder).relationshipText.setBackgroundResource(AppResources.Drawable.shape_coner_25_red_va);

                // For a pending entry, an empty or null inoculateDate means no slot is booked yet.
                // The badge text then changes from not-vaccinated to awaiting-appointment, and the
                // description says the same; otherwise it shows the booked date and time.
                if (TextUtils.isEmpty(vaccineOrderDetailsObj2.inoculateDate)) {
                    ((VaccineInfoViewHolder) holder).descriptionText.setText("预约时间：待预约");
                    ((VaccineInfoViewHolder) holder).relationshipText.setText("待预约");

                } else {
                    ((VaccineInfoViewHolder) holder).descriptionText.setText("预约时间：" + vaccineOrderDetailsObj2.inoculateDate + "  " + vaccineOrderDetailsObj2.inoculateTime);
                    ((VaccineInfoViewHolder) holder).relationshipText.setText("未接种");
                }
            }
        }


    }


    @Override
    public int getItemCount() {

        return items.size();
    }


    /**
     * Replaces any earlier listener. Rows already bound read the field on each tap, so they use
     * the new one.
     */
    public void setOnInfoClickListener(OnInfoClickListener listener) {
        this.listener = listener;
    }

    public interface OnInfoClickListener {
        void onItemClick(int position);


    }

    /**
     * Row views looked up once per created row: relationshipText holds the status badge and
     * descriptionText the times.
     */
    public static class VaccineInfoViewHolder extends RecyclerView.ViewHolder {

        private final TextView relationshipText;
        private final TextView descriptionText;
        private TextView showText;
        private ImageView changeImage;
        private View clickView;
        private View contentLayout;

        public VaccineInfoViewHolder(View itemView) {
            super(itemView);
            relationshipText = itemView.findViewById(AppResources.Id.tv_relationship);
            showText = itemView.findViewById(AppResources.Id.tv_show);

            descriptionText = itemView.findViewById(AppResources.Id.tv_des);
            clickView = itemView.findViewById(AppResources.Id.click);
            changeImage = itemView.findViewById(AppResources.Id.im_change);
            contentLayout = itemView.findViewById(AppResources.Id.content_layout);

        }
    }


}
