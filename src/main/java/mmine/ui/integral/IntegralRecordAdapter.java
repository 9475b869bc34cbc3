/*
 * Renders points records as list rows showing the formatted creation time, the signed score change
 * and the description. Rows are recycled through a ViewHolder kept in the view tag. The last row
 * gets a different background drawable from the others.
 */
package mmine.ui.integral;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.time.DateUtil;
import com.list.library.adapter.BaseListAdapter;

import mmine.R;
import mmine.net.res.integral.IntegralRecordRes;

public class IntegralRecordAdapter extends BaseListAdapter<IntegralRecordRes> {

    /**
     * Supplied at construction and used only to get the inflater for new rows.
     */
    private Context context;

    public IntegralRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mmine_integral_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IntegralRecordRes res = list.get(position);

        String date = DateUtil.formatDate(res.createTime, DateUtil.FORMAT_RECORD_TIME);
        holder.dateTv.setText(date);

        // PAY scores are printed as stored with no sign added, so a negative value shows its own
        // minus, e.g. -30 as "-30". All other types get an explicit plus, e.g. 20 as "+20".
        if (TextUtils.equals("PAY",res.integralType)) {
            holder.changeScoreTv.setText("" + res.changeScore);
        }else {
            holder.changeScoreTv.setText("+" + res.changeScore);
        }

        // A null integralTypeDesc is shown as empty text.
        holder.operationTypeTv.setText(res.integralTypeDesc == null ? "" : res.integralTypeDesc);

        // The background is chosen on every bind, not once at inflation, because a recycled view
        // can move between the last position and the others. With 5 rows, only position 4 gets the
        // c background.
        int defaultBg = R.drawable.integral_details_b_bg;
        if (position == (getCount() - 1)) {
            defaultBg = R.drawable.integral_details_c_bg;
        }
        holder.dataLayout.setBackgroundResource(defaultBg);
        return convertView;
    }

    class ViewHolder {
        private View dataLayout;
        private TextView dateTv;
        private TextView changeScoreTv;
        private TextView operationTypeTv;

        ViewHolder(View v) {
            dataLayout = v.findViewById(R.id.integral_data_ll);
            dateTv = (TextView) v.findViewById(R.id.integral_date_tv);
            changeScoreTv = (TextView) v.findViewById(R.id.integral_change_score_tv);
            operationTypeTv = (TextView) v.findViewById(R.id.integral_operation_type_tv);
        }

    }
}
