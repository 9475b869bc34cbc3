/*
 * Adapter for a paged list of registration records, plus an optional footer row. The footer shows
 * while isLoading or noMore is true: getItemCount adds one row and getItemViewType gives that last
 * position type 112. Record rows show service, organization, person, time and status, with the
 * status color chosen by the status code. setLoading toggles the loading state, stops the footer
 * animation when loading ends and rebinds the list.
 */
package com.lorleren.vaccine.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.res.VaccineRegisterRes;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;

/**
 * description: 备案数据
 */
public class VaccineRegisterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * The constructor replaces this with the caller's list, so records added by the caller show
     * after setLoading or another notify call.
     */
    private ArrayList<VaccineRegisterRes.VaccineRegisterObj> vaccineRegisters = new ArrayList<>();
    private int pageIndex = 0;
    /**
     * Together these decide whether the footer row exists; isLoading is checked first wherever
     * both are read.
     */
    private boolean isLoading = false, noMore = false;
    Resources resources;

    public VaccineRegisterAdapter(ArrayList<VaccineRegisterRes.VaccineRegisterObj> vaccineRegisters, Resources r, Context context) {
        this.vaccineRegisters = vaccineRegisters;
        this.context = context;
        this.resources = r;
    }

    // 111: content row, 112: load-more footer
    @Override
    public int getItemViewType(int position) {
        // The footer is the single position past the records; for example, 10 records while
        // loading gives 11 rows, with 0–9 as type 111 and 10 as type 112.
        if (isLoading) {
            if (position < vaccineRegisters.size()) {
                return 111;
            } else {
                return 112;
            }
        } else if (noMore) {
            if (position < vaccineRegisters.size()) {
                return 111;
            } else {
                return 112;
            }
        } else {
            // With neither flag set there is no footer, so every counted position is a record.
            return 111;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = View.inflate(context, AppResources.Layout.item_vaccine_register, null);
            return new VaccineRegisterViewHolder(view);
        } else if (viewType == 112) {
            View view = View.inflate(context, AppResources.Layout.item_load_more_bottom, null);
            return new LoadMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VaccineRegisterViewHolder) {
            final VaccineRegisterRes.VaccineRegisterObj vaccineRegister = (VaccineRegisterRes.VaccineRegisterObj) vaccineRegisters.get(position);
            VaccineRegisterViewHolder viewHolder = (VaccineRegisterViewHolder) holder;
            viewHolder.nameView.setText(vaccineRegister.serviceName);
            viewHolder.institutionView.setText(vaccineRegister.organizationName);
            viewHolder.personView.setText(vaccineRegister.name);
            // Concatenating with "" turns changeCreateTime into text, giving "null" when it is
            // null.
            viewHolder.dateView.setText("" + vaccineRegister.changeCreateTime);
            viewHolder.statusView.setText(vaccineRegister.changeStatus);
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            // Status "0" is green; "1" and "2" use black33; "3" and "4" use black88. Each of these
            // hides payView. Any other value sets neither, so a reused holder keeps its previous
            // color and payView visibility.
            String status = vaccineRegister.status;
            if (TextUtils.equals("0", status)) {
                viewHolder.payView.setVisibility(View.GONE);
                viewHolder.statusView.setTextColor(context.getResources().getColor(AppResources.Color2.green_1a));
            } else if (TextUtils.equals("1", status)) {
                viewHolder.statusView.setTextColor(context.getResources().getColor(AppResources.Color2.black33));
                viewHolder.payView.setVisibility(View.GONE);
            } else if (TextUtils.equals("2", status)) {
                viewHolder.payView.setVisibility(View.GONE);
                viewHolder.statusView.setTextColor(context.getResources().getColor(AppResources.Color2.black33));
            } else if (TextUtils.equals("3", status)) {
                viewHolder.payView.setVisibility(View.GONE);
                viewHolder.statusView.setTextColor(context.getResources().getColor(AppResources.Color2.black88));
            } else if (TextUtils.equals("4", status)) {
                viewHolder.payView.setVisibility(View.GONE);
                viewHolder.statusView.setTextColor(context.getResources().getColor(AppResources.Color2.black88));
            }
            // Only the last record shows the line view; for example, with 10 records only position
            // 9 shows it, even when a footer follows.
            if (position == vaccineRegisters.size() - 1) {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lineView.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            // The bound footer views are kept in fields so setLoading can stop the animation
            // later.
            loadMoreText = loadMoreHolder.loadMoreText;
            loadingView = loadMoreHolder.loadingView;
            // isLoading wins when both flags are set. A footer bound in neither state is never
            // counted by getItemCount.
            if (isLoading) {
                loadMoreText.setText("正在加载...");
                loadingView.setVisibility(View.VISIBLE);
                DateUtil.startLoadingAnimation(loadingView);
            } else if (noMore) {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadMoreText.setText("没有更多了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer whenever either flag is set; for example, 10 records with
        // noMore give 11.
        return isLoading || noMore ? vaccineRegisters.size() + 1 : vaccineRegisters.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Views of the footer this adapter bound most recently.
     */
    private TextView loadMoreText;
    /**
     * Read by setLoading to clear the animation; null until a footer has been bound.
     */
    private View loadingView;

    public static class VaccineRegisterViewHolder extends RecyclerView.ViewHolder {
        private final View lineView;
        private final TextView nameView, personView, priceView, institutionView, dateView, statusView, changeTimeView, payView;
        private final View contentView;

        public VaccineRegisterViewHolder(View rootView) {
            super(rootView);
            lineView = rootView.findViewById(AppResources.Id.view_line);
            nameView = rootView.findViewById(AppResources.Id.tv_name);
            priceView = rootView.findViewById(AppResources.Id.tv_price);
            statusView = rootView.findViewById(AppResources.Id.tv_status);
            personView = rootView.findViewById(AppResources.Id.tv_person);
            institutionView = rootView.findViewById(AppResources.Id.tv_institution);
            dateView = rootView.findViewById(AppResources.Id.tv_date);
            payView = rootView.findViewById(AppResources.Id.tv_pay);
            changeTimeView = rootView.findViewById(AppResources.Id.tv_change_time);
            contentView = rootView.findViewById(AppResources.Id.ll_content);
        }
    }

    /**
     * Passing false clears the animation on the last bound footer and rebinds. With noMore false,
     * the footer row then disappears because the count drops by one.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (!isLoading && loadingView != null)
            loadingView.clearAnimation();
        notifyDataSetChanged();
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final TextView loadMoreText;
        private final View loadingView;

        /**
         * Holds its own footer views.
         */
        public LoadMoreViewHolder(View rootView) {
            super(rootView);
            loadMoreText = rootView.findViewById(AppResources.Id.tv_bottom);
            loadingView = rootView.findViewById(AppResources.Id.iv_loading);
        }
    }

    /**
     * Reports only the tapped record's position in the shared list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
