/*
 * Binds coupon entries to list rows: the reduction and threshold amounts scaled down by 100, the
 * validity dates, a status badge and the coupon name. The details text and the whole row each get
 * an ItemClickListener holding the row position. onChildClick sends a details click to the dialog
 * given at construction when that dialog implements DiscountActionHandler. Every other click goes
 * to the base adapter.
 */
package mmine.ui.discount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utils.number.NumberUtil;
import com.library.baseui.utils.time.DateUtil;
import com.list.library.adapter.BaseListAdapter;

import mmine.R;
import mmine.net.res.discount.DiscountRes;

import modulebase.ui.page.BaseDialog;
import mmine.ui.page.DiscountActionHandler;

public class DiscountListAdapter extends BaseListAdapter<DiscountRes> {

    /**
     * Typed as BaseDialog and used only when it also implements DiscountActionHandler. When it is
     * null, details clicks fall through to the base class.
     */
    private BaseDialog listener;

    public DiscountListAdapter(BaseDialog listener1) {
        listener = listener1;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the layout only when no recycled row is supplied, and caches the looked-up
        // views in the tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DiscountRes res = list.get(position);
        //优惠金额,会被取整,所以除以100
        double reduction = res.getReductionMoney().intValue() / 100.0;
        holder.priceTv.setText(String.valueOf(reduction));
        //满金额
        double full = res.getFullMoney().intValue() / 100.0;
        holder.priceHintTv.setText("满" + full + "元使用");
        holder.titleHintTv.setText(res.couponDescribe);
        //显示开始时间
        String startTime = DateUtil.formatDate(res.startTime, DateUtil.FORMAT_DATE);
        String endTime = DateUtil.formatDate(res.endTime, DateUtil.FORMAT_DATE);
        holder.validTimeTv.setText("有效期" + startTime + " 至 " + endTime);
        // The listener carries this position so onChildClick can look the item up again in list.
        holder.detailsTv.setOnClickListener(new ItemClickListener(position));

        // Values 1 and 2 choose the two badge images, and any other parsed value hides the badge.
        // Visibility is set on every bind because a recycled row may still show the previous
        // item's badge.
        int couponState = NumberUtil.parseInt(res.couponStatus);
        switch (couponState) {
            case 1:
                holder.validStateIv.setVisibility(View.VISIBLE);
                holder.validStateIv.setImageResource(R.mipmap.discount_use);
                break;
            case 2:
                holder.validStateIv.setVisibility(View.VISIBLE);
                holder.validStateIv.setImageResource(R.mipmap.discount_lose);
                break;
            default:
                holder.validStateIv.setVisibility(View.GONE);
                break;
        }

        holder.titleTv.setText(res.couponName);

        convertView.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    @Override
    protected void onChildClick(int position, int id) {
        DiscountRes item = list.get(position);
        // Only a details click with a DiscountActionHandler listener is handled here, passing the
        // coupon id. The instanceof test is also false for null. The early return skips the base
        // handling.
        if (id == R.id.details_tv && listener != null && listener instanceof DiscountActionHandler) { // 详情
            ((DiscountActionHandler) listener).showDetails(item.id);
            return;
        }
        super.onChildClick(position, id);
    }

    class ViewHolder {
        private TextView priceTv;
        private TextView priceHintTv;
        private TextView titleTv;
        private TextView titleHintTv;
        private TextView validTimeTv;
        private ImageView validStateIv;
        private TextView detailsTv;

        ViewHolder(View v) {
            priceTv = (TextView) v.findViewById(R.id.price_tv);
            priceHintTv = (TextView) v.findViewById(R.id.price_hint_tv);
            titleTv = (TextView) v.findViewById(R.id.title_tv);
            titleHintTv = (TextView) v.findViewById(R.id.title_hint_tv);
            validTimeTv = (TextView) v.findViewById(R.id.valid_time_tv);
            validStateIv = (ImageView) v.findViewById(R.id.valid_state_iv);
            detailsTv = (TextView) v.findViewById(R.id.details_tv);
        }
    }
}
