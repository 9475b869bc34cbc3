/*
 * Renders appointment days from the constructor's list as selectable cells, with an optional
 * footer row for a loading or end-of-list state. The loading and noMore flags drive
 * getItemViewType, getItemCount and the footer binding together: when either flag is set, the list
 * gets one extra last position of type 112. Tapping a bookable day stores its position in
 * selectedPosition, redraws every row so that only that cell is highlighted, and reports the
 * position to the registered OnDateSelectListener.
 */
package com.lorleren.vaccine.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.res.VaccineTimeListRes;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;
import modulebase.utils.common.LogUtil;

public class VaccineDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<VaccineTimeListRes.VaccineTimeListObjDe> items = new ArrayList<>();
    private OnDateSelectListener listener;
    /**
     * -1 means no day is selected, so no cell matches it during binding.
     */
    private int selectedPosition = -1;
    private boolean loading = false;
    private boolean noMore = false;
    public String emptyHint = "";
    private Activity activity;
    Resources resources;


    public VaccineDateAdapter(ArrayList<VaccineTimeListRes.VaccineTimeListObjDe> items, Resources resources, Activity activity) {
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }

    // 111: date item, 112: load-more footer
    @Override
    public int getItemViewType(int position) {
        // With 5 items and loading set, getItemCount gives 6, so positions 0 to 4 are days (111)
        // and position 5 is the footer (112). With both flags false, every position is a day.
        if (loading) {
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        }
        if (noMore) {
            if (position < items.size()) {
                return 111;
            } else {
                return 112;
            }
        }
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new DateViewHolder(View.inflate(activity, AppResources.Layout.item_subscribe_date_pop, null));
        } else if (viewType == 112) {
            return new LoadMoreViewHolder(View.inflate(activity, AppResources.Layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DateViewHolder) {

            // A non-empty day must be at least 8 characters long, since the cell shows only the
            // characters from index 8 on.
            VaccineTimeListRes.VaccineTimeListObjDe vaccineTimeListObjDe = items.get(position);
            if (TextUtils.isEmpty(vaccineTimeListObjDe.day)) {
                ((DateViewHolder) holder).dayCheckBox.setText("");
            } else {
                ((DateViewHolder) holder).dayCheckBox.setText("" + vaccineTimeListObjDe.day.substring(8));
            }
            // Only an isCloudAppointment of exactly "1" makes the day bookable. Bookable cells are
            // dark text on white unless they are at the selected position, which gets white text
            // on the chosen background.
            if (TextUtils.equals("1", vaccineTimeListObjDe.isCloudAppointment)) {
//可约
                ((DateViewHolder) holder).dayCheckBox.setTextColor(Color.parseColor("#333333"));
                if (position == selectedPosition) {
                    ((DateViewHolder) holder).dayCheckBox.setTextColor(Color.parseColor("#ffffff"));

                    ((DateViewHolder) holder).dayCheckBox.setBackgroundResource(AppResources.Drawable.shape_coner_10_choosed);
                } else {
                    ((DateViewHolder) holder).dayCheckBox.setTextColor(Color.parseColor("#333333"));
                    ((DateViewHolder) holder).dayCheckBox.setBackgroundResource(AppResources.Color2.white);

                }
            } else {
                //不可约

                ((DateViewHolder) holder).dayCheckBox.setTextColor(Color.parseColor("#888888"));
                ((DateViewHolder) holder).dayCheckBox.setBackgroundResource(AppResources.Color2.white);

                // Non-bookable days are grey on white. An isAppointmentFull of "1" replaces the
                // day number with the full-booking label; otherwise the day number stays.
                if (TextUtils.equals("1", vaccineTimeListObjDe.isAppointmentFull)) {
                    //约满
                    ((DateViewHolder) holder).dayCheckBox.setTextColor(Color.parseColor("#888888"));
                    ((DateViewHolder) holder).dayCheckBox.setText("约满");
                } else {
                    ((DateViewHolder) holder).dayCheckBox.setTextColor(Color.parseColor("#888888"));
                    if (!TextUtils.isEmpty(vaccineTimeListObjDe.day)) {
                        ((DateViewHolder) holder).dayCheckBox.setText("" + vaccineTimeListObjDe.day.substring(8));
                    }
                }
            }

            ((DateViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtil.log("s ", new Gson().toJson(items.get(position)));
                    // Selection needs a non-empty day and an isCloudAppointment of "1".
                    // Null or any other value is ignored.
                    if (!TextUtils.isEmpty(items.get(position).day) &&
                            TextUtils.equals("1", items.get(position).isCloudAppointment)) {
                        selectedPosition = position;
                        LogUtil.log("mChoosedPosition ", new Gson().toJson(selectedPosition));

                        // notifyDataSetChanged rebinds every row, which is how the previously
                        // selected cell drops its highlight. The listener is told only after the
                        // redraw is requested.
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onDateSelected(position);
                        }
                    }
                }
            });
            ((DateViewHolder) holder).dayCheckBox.setOnClickListener(new View.OnClickListener() {

                // The CheckBox takes its own taps instead of passing them to the layout behind it,
                // so it gets the same selection logic as the layout.
                @Override
                public void onClick(View v) {

                    LogUtil.log("s2 ", new Gson().toJson(items.get(position)));
                    if (!TextUtils.isEmpty(items.get(position).day) &&
                            TextUtils.equals("1", items.get(position).isCloudAppointment)) {
                        selectedPosition = position;
                        LogUtil.log("mChoosedPosition ", new Gson().toJson(selectedPosition));

                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onDateSelected(position);
                        }
                    }

                }
            });

        } else if (holder instanceof LoadMoreViewHolder) {
            TextView loadMoreText = ((LoadMoreViewHolder) holder).loadMoreText;
            View loadMoreView = ((LoadMoreViewHolder) holder).loadMoreView;
            // The footer shows the spinner and loading text while loading. Once noMore is set, it
            // stops and hides the spinner and shows the end-of-list text. With neither flag set,
            // no footer position exists, so neither branch is needed.
            if (loading) {
                loadMoreText.setText("正在加载...");
                loadMoreView.setVisibility(View.VISIBLE);
                DateUtil.startLoadingAnimation(loadMoreView);
            } else if (noMore) {
                loadMoreView.clearAnimation();
                loadMoreView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }
        }


    }

    @Override
    public int getItemCount() {
        // The extra slot for the footer exists only while one of the two flags is set. This must
        // agree with getItemViewType, or the footer position would be looked up in items.
        if (loading || noMore) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }


    /**
     * Setting null stops the selection callbacks, but the selection itself still changes on tap.
     */
    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectListener {
        void onDateSelected(int position);
    }

    /**
     * Footer row holding the end-of-list text and the animated loading view.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final View loadMoreView;
        private final TextView loadMoreText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreText = (TextView) itemView.findViewById(AppResources.Id.tv_bottom);
            loadMoreView = itemView.findViewById(AppResources.Id.iv_loading);
        }

    }

    /**
     * Day cell: the CheckBox shows the day text, and the layout around it takes taps.
     */
    public static class DateViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox dayCheckBox;
        private final RelativeLayout contentLayout;

        public DateViewHolder(View itemView) {
            super(itemView);
            dayCheckBox = itemView.findViewById(AppResources.Id.tv_date);
            contentLayout = itemView.findViewById(AppResources.Id.rl_content);

        }
    }


}
