/*
 * Shows a list of refund records, one row each, from the list passed to the constructor. The
 * adapter reads that list directly, so its size is the row count, and later changes to the list
 * appear only after a notify call. Each row shows the formatted creation time, the reason, a
 * payment-channel label and the amount converted from hundredths to whole units.
 */
package com.lorleren.vaccine.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.res.VaccineOrderDetailsRes;

import java.util.ArrayList;

import modulebase.util.common.DateUtil;

public class RefundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<VaccineOrderDetailsRes.RefundEntity> refunds = new ArrayList<>();

    private int selectedPosition = -1;

    private Activity activity;
    Resources resources;


    public RefundAdapter(ArrayList<VaccineOrderDetailsRes.RefundEntity> refunds, Resources resources, Activity activity) {
        this.refunds = refunds;
        this.activity = activity;
        this.resources = resources;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns 111, so every row is built from the refund layout here.
        if (viewType == 111) {
            return new RefundViewHolder(View.inflate(activity, AppResources.Layout.item_vaccine_refund_infos, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RefundViewHolder) {

            // The amount is divided by 100.0 into a double, so 1250 shows as ￥12.5 and 1200 as
            // ￥12.0. A null reason shows as empty text instead of being passed to the view.
            VaccineOrderDetailsRes.RefundEntity refund = refunds.get(position);

            ((RefundViewHolder) holder).timeText.setText(DateUtil.formatDate(refund.createTime));
            ((RefundViewHolder) holder).reasonText.setText(refund.reason == null ? "" : refund.reason);
            // Only the exact string "WECHAT" picks the first label; null or any other channel
            // value falls to the second.
            String type = TextUtils.equals("WECHAT",refund.payChannel)?"微信":"支付宝";
            ((RefundViewHolder) holder).typeText.setText(type);
            ((RefundViewHolder) holder).moneyText.setText("￥"+refund.refundAmount/100.0);

        }

    }


    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    @Override
    public int getItemCount() {
        return refunds.size();
    }

    /**
     * Holds the four text views of one refund row, looked up once when the row is created so that
     * binding does no lookups.
     */
    public static class RefundViewHolder extends RecyclerView.ViewHolder {
        private final TextView moneyText;
        private final TextView typeText;
        private final TextView timeText;
        private final TextView reasonText;

        public RefundViewHolder(View itemView) {
            super(itemView);
            moneyText = itemView.findViewById(AppResources.Id.tv_money);
            typeText = itemView.findViewById(AppResources.Id.tv_type);
            timeText = itemView.findViewById(AppResources.Id.tv_time);
            reasonText = itemView.findViewById(AppResources.Id.tv_reason);
        }
    }


}
