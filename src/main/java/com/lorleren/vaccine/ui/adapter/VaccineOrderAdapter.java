/*
 * Lists vaccine orders with status-dependent actions and an optional loading or end-of-list
 * footer. Each row binds names, price and appointment first, then the status code picks which of
 * the pay and change-time buttons show, their labels and the status colour. Row, pay and
 * change-time taps all go to one OnOrderActionListener with the row position. setLoading updates
 * the loading flag, stops the last bound footer's animation when loading ends, and redraws the
 * list. loading and noMore together decide whether getItemCount adds the footer slot.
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
import com.lorleren.vaccine.net.res.VaccineOrdersRes;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;

public class VaccineOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<VaccineOrdersRes.VaccineOrdersObj> items = new ArrayList<>();
    private OnOrderActionListener listener;
    private int selectedIndex = 0;
    private boolean loading = false;
    private boolean noMore = false;
    private Context context;
    Resources resources;

    public VaccineOrderAdapter(ArrayList<VaccineOrdersRes.VaccineOrdersObj> items, Resources resources, Context context) {
        this.items = items;
        this.context = context;
        this.resources = resources;
    }

    // 111: order item, 112: load-more footer
    @Override
    public int getItemViewType(int position) {
        // With 10 orders and loading set, positions 0 to 9 are orders (111) and position 10 is the
        // footer (112).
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
            return new OrderViewHolder(View.inflate(context, AppResources.Layout.item_vaccine_orders, null));
        } else if (viewType == 112) {
            return new OrderLoadMoreViewHolder(View.inflate(context, AppResources.Layout.item_load_more_bottom, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderViewHolder) {
            // The text fields are set here, before the status branches, so that branches which
            // leave them alone still overwrite whatever a reused holder showed last. servicePrice
            // must be non-null, and intValue drops any fraction before the division by 100.0, so
            // 9900 shows as ￥99.0.
            VaccineOrdersRes.VaccineOrdersObj vaccineOrdersObj = items.get(position);
            ((OrderViewHolder) holder).nameText.setText(vaccineOrdersObj.serviceName);
            ((OrderViewHolder) holder).institutionText.setText(vaccineOrdersObj.organizationName);
            ((OrderViewHolder) holder).statusText.setText(vaccineOrdersObj.changeStatus);
            ((OrderViewHolder) holder).personText.setText(vaccineOrdersObj.patName);

            ((OrderViewHolder) holder).priceText.setText("￥" + vaccineOrdersObj.servicePrice.intValue() / 100.0);
            ((OrderViewHolder) holder).dateText.setText(vaccineOrdersObj.appointmentDate + "  " + vaccineOrdersObj.appointmentTime);

            ((OrderViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each of the three listeners reports the position captured at this bind. With
                    // no listener set, every tap does nothing.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            ((OrderViewHolder) holder).payButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPayClick(position);
                    }
                }
            });
            ((OrderViewHolder) holder).changeTimeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChangeTimeClick(position);
                    }
                }
            });
            // The status string picks the row state. Each branch sets the visibility of both
            // buttons, so a reused holder never keeps the buttons of another state. Codes other
            // than 0, 1, 3, 5 and 7, including null, take the final branch.
            String status = vaccineOrdersObj.status;

            // Code "0" shows the pay button with its pay label, colours the status text red and
            // hides the change-time button.
            if (TextUtils.equals("0", status)) {
                ((OrderViewHolder) holder).payButton.setText("立即支付");
                ((OrderViewHolder) holder).payButton.setVisibility(View.VISIBLE);
                ((OrderViewHolder) holder).statusText.setTextColor(context.getResources().getColor(AppResources.Color2.red_va));//红
                ((OrderViewHolder) holder).changeTimeButton.setVisibility(View.GONE);

            } else if (TextUtils.equals("1", status)) {

                ((OrderViewHolder) holder).payButton.setVisibility(View.VISIBLE);
                ((OrderViewHolder) holder).payButton.setText("我已接种");
                ((OrderViewHolder) holder).statusText.setTextColor(context.getResources().getColor(AppResources.Color2.green_1a));
                ((OrderViewHolder) holder).changeTimeButton.setVisibility(View.VISIBLE);
                // Under code "1" both buttons show. An empty or null appointmentDate turns the
                // status, the change-time label and the date line into their not-yet-booked forms,
                // with inoculatePinNumberChange in place of the date. A set date keeps
                // changeStatus and offers a time change.
                if (TextUtils.isEmpty(vaccineOrdersObj.appointmentDate)) {

                    ((OrderViewHolder) holder).statusText.setText("待预约");
                    ((OrderViewHolder) holder).changeTimeButton.setText("预约时间");
                    ((OrderViewHolder) holder).dateText.setText(vaccineOrdersObj.inoculatePinNumberChange + "  " + "待预约");
                } else {

                    ((OrderViewHolder) holder).statusText.setText(vaccineOrdersObj.changeStatus);
                    ((OrderViewHolder) holder).changeTimeButton.setText("修改时间");
                    ((OrderViewHolder) holder).dateText.setText(vaccineOrdersObj.appointmentDate + "  " + vaccineOrdersObj.appointmentTime);

                }
            } else if (TextUtils.equals("3", status)) {

                ((OrderViewHolder) holder).payButton.setVisibility(View.GONE);
                ((OrderViewHolder) holder).statusText.setTextColor(context.getResources().getColor(AppResources.Color2.black33));
                ((OrderViewHolder) holder).changeTimeButton.setVisibility(View.GONE);
                ((OrderViewHolder) holder).changeTimeButton.setText("评价");


            } else if (TextUtils.equals("5", status)) {


                ((OrderViewHolder) holder).payButton.setVisibility(View.GONE);
                ((OrderViewHolder) holder).statusText.setTextColor(context.getResources().getColor(AppResources.Color2.black88));
                ((OrderViewHolder) holder).changeTimeButton.setVisibility(View.GONE);
            } else if (TextUtils.equals("7", status)) {

                ((OrderViewHolder) holder).payButton.setVisibility(View.GONE);
                ((OrderViewHolder) holder).statusText.setTextColor(context.getResources().getColor(AppResources.Color2.black33));
                ((OrderViewHolder) holder).changeTimeButton.setVisibility(View.GONE);
                // Code "7" reads isPartRefund: "1" shows the partial-refund status, "2" shows the
                // full-refund status, and any other value keeps changeStatus.
                String isPartRefund = vaccineOrdersObj.isPartRefund;
                if (TextUtils.equals("1", isPartRefund)) {
                    ((OrderViewHolder) holder).statusText.setText("部分退款成功");
                } else if (TextUtils.equals("2", isPartRefund)) {

                    ((OrderViewHolder) holder).statusText.setText("全额退款成功");
                } else {

                    ((OrderViewHolder) holder).statusText.setText(vaccineOrdersObj.changeStatus);
                }

            } else {

                ((OrderViewHolder) holder).statusText.setTextColor(context.getResources().getColor(AppResources.Color2.black33));
                ((OrderViewHolder) holder).payButton.setVisibility(View.GONE);
                ((OrderViewHolder) holder).changeTimeButton.setVisibility(View.GONE);
            }
        } else if (holder instanceof OrderLoadMoreViewHolder) {
            // The footer views are also kept in adapter fields, so that setLoading can stop the
            // animation of the most recently bound footer without a holder at hand.
            loadMoreText = ((OrderLoadMoreViewHolder) holder).loadMoreText;
            loadMoreView = ((OrderLoadMoreViewHolder) holder).loadMoreView;
            // While loading, the spinner shows and animates. Once noMore is set, the animation is
            // cleared and the spinner hidden before the end-of-list text is shown.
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
        // There is one extra slot for the footer while either flag is set. This must match
        // getItemViewType, which in that case maps exactly position items.size() to 112.
        if (loading || noMore) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }


    public void setOnOrderActionListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a row tap, the pay button and the change-time button, each given the adapter
     * position of the row.
     */
    public interface OnOrderActionListener {
        void onItemClick(int position);

        void onPayClick(int position);

        void onChangeTimeClick(int position);
    }

    /**
     * The last bound footer views, null until a footer has been bound once.
     */
    private View loadMoreView;
    private TextView loadMoreText;

    public static class OrderLoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final View loadMoreView;
        private final TextView loadMoreText;

        public OrderLoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreText = (TextView) itemView.findViewById(AppResources.Id.tv_bottom);
            loadMoreView = itemView.findViewById(AppResources.Id.iv_loading);
        }

    }

    /**
     * Ending loading clears the footer animation before the redraw. With noMore also false, the
     * count drops back to items.size() and the footer row disappears. With loading true, the
     * footer appears and starts its animation when bound.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (!this.loading && loadMoreView != null) {
            loadMoreView.clearAnimation();
        }
        notifyDataSetChanged();
    }

    /**
     * Order row views, looked up once when the row is created. payButton and changeTimeButton are
     * TextViews acting as buttons.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView statusText;
        private final TextView personText;
        private final TextView priceText;
        private final TextView institutionText;
        private final TextView dateText;
        private final TextView payButton;
        private final TextView changeTimeButton ;
        private final View contentLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(AppResources.Id.tv_name);
            statusText = itemView.findViewById(AppResources.Id.tv_status);
            personText = itemView.findViewById(AppResources.Id.tv_person);
            priceText = itemView.findViewById(AppResources.Id.tv_price);
            institutionText = itemView.findViewById(AppResources.Id.tv_institution);
            dateText = itemView.findViewById(AppResources.Id.tv_date);
            payButton = itemView.findViewById(AppResources.Id.tv_pay);
            changeTimeButton = itemView.findViewById(AppResources.Id.tv_change_time);
            contentLayout = itemView.findViewById(AppResources.Id.ll_content);
        }

    }


}
