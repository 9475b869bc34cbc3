/*
 * Fills payment-history rows from PayRecordRes: doctor avatar and name, trade date, the business
 * and pay/refund labels computed by the record, and the amount. Row views are inflated once and
 * reused through a ViewHolder stored in the tag. Each bind also logs the whole record as JSON.
 */
package mmine.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.library.baseui.utils.number.NumberUtil;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.utils.time.DateUtil;
import com.list.library.adapter.BaseListAdapter;

import mmine.R;
import mmine.net.res.pay.PayRecordRes;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.common.LogUtil;
import modulebase.utils.other.UserHelper;

public class PayRecordAdapter extends BaseListAdapter<PayRecordRes> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayRecordRes recordRes = list.get(position);

        ImageLoader.loadImage(parent.getContext(), recordRes.docAvatar, UserHelper.getDefaultHead(), holder.docAvatarIv);
        holder.docNameTv.setText(recordRes.docName);
        holder.payTimeTv.setText(DateUtil.formatDate(recordRes.tradeTime, DateUtil.FORMAT_DATE));
        // payTypeTv gets the business label and patStatusTv the pay/refund label. Both are empty
        // strings for unknown codes, which also replaces stale text on a recycled row.
        holder.payTypeTv.setText(recordRes.getIncomeProject());
        holder.patStatusTv.setText(recordRes.getPayType());

        double fee = NumberUtil.toDouble(recordRes.tradeAmount, 0.0) / 100;
        holder.payTv.setText(SpanUtil.formatPrice(fee));

        // Gson serializes every public field, so this log line carries the full record, including
        // patient and trade numbers, each time a row is bound.
        LogUtil.log("bean " + new Gson().toJson(recordRes));

        return convertView;
    }

    class ViewHolder {
        private ImageView docAvatarIv;
        private TextView docNameTv;
        private TextView payTimeTv;
        private TextView payTypeTv;
        private TextView patStatusTv;
        private TextView payTv;

        /**
         * findViewById is used without casts, so the generic return type supplies each field's
         * view type.
         */
        ViewHolder(View v) {
            docAvatarIv = v.findViewById(R.id.doc_iv);
            docNameTv = v.findViewById(R.id.doc_name_tv);
            payTimeTv = v.findViewById(R.id.pay_time_tv);
            payTypeTv = v.findViewById(R.id.pay_type_tv);
            patStatusTv = v.findViewById(R.id.pat_status_tv);
            payTv = v.findViewById(R.id.pay_tv);
        }
    }
}
