/*
 * Shows a list of coupons, each row with its name, its reduction amount and a checkbox, and lets
 * the user tick at most one. The choice is held in selectedCoupon and matched to rows by id. A
 * click sets or clears it and then rebinds every row, so only the matching row stays ticked.
 * Callers can preselect a coupon through setSelectedCoupon and read the choice from the public
 * field.
 */
package dranodor.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse2.GetRequirementCouponListRes;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Resources resources;
    /**
     * The ticked coupon, or null when none is ticked; rows are compared to it by id, not by
     * reference.
     */
    public GetRequirementCouponListRes.CouponListObj selectedCoupon;
    private ArrayList<GetRequirementCouponListRes.CouponListObj> coupons = new ArrayList<>();
    private Activity activity;
    /**
     * Index of the last clicked row, -1 when nothing is ticked; only the click handler changes it,
     * so setSelectedCoupon leaves it as it was.
     */
    private int selectedPosition = -1;

    public CouponAdapter(ArrayList<GetRequirementCouponListRes.CouponListObj> coupons, Resources resources, Activity activity) {
        this.coupons = coupons;
        this.activity = activity;
        this.resources = resources;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 111 for every row, so this branch builds each holder.
        if (viewType == 111) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_coupon_list1, parent, false);
            return new CouponViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CouponViewHolder) {
            // The price text is reductionMoney divided by 100.0, so a value of 1500 shows as 15.0
            // and 5 shows as 0.05.
            final GetRequirementCouponListRes.CouponListObj item = coupons.get(position);
            // Each branch sets the checkbox explicitly, because a recycled holder would otherwise
            // keep the tick of the row it showed before.
            if (selectedCoupon!=null) {
                if(TextUtils.equals(selectedCoupon.id,item.id)) {
                    ((CouponViewHolder) holder).checkBox.setChecked(true);
                }else{
                    ((CouponViewHolder) holder).checkBox.setChecked(false);
                }
            } else {
                ((CouponViewHolder) holder).checkBox.setChecked(false);
            }
            ((CouponViewHolder) holder).titleView.setText(item.couponName);
            ((CouponViewHolder) holder).priceView.setText(""+item.reductionMoney/100.0);
            ((CouponViewHolder) holder).couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the checked row sets selectedPosition back to -1 and
                    // unticks it.
                    if (selectedCoupon != null && TextUtils.equals(selectedCoupon.id, item.id)) {
                        selectedPosition = -1;
                    } else {
                        selectedPosition = position;
                    }
                    // 更新选中的 cb
                    selectedCoupon = selectedPosition == -1 ? null : coupons.get(position);
                    // The full rebind unticks the previously chosen row and gives every row a
                    // listener with its current position.
                    notifyDataSetChanged(); // 通知适配器刷新
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
    /**
     * Preselects a coupon from outside; because matching is by id, an object with an equal id that
     * is not in the list still ticks that row.
     */
    public void setSelectedCoupon(GetRequirementCouponListRes.CouponListObj selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
        notifyDataSetChanged(); // 通知适配器数据已更改
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView priceView;
        private final CheckBox checkBox;
        private final View couponLayout;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            checkBox = itemView.findViewById(R.id.cb);
            couponLayout = itemView.findViewById(R.id.rl_coupon);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

}
