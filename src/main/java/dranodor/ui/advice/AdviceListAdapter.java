/*
 * Lists advice entries as RecyclerView rows showing time, type value, content and reply status,
 * with an optional load-more footer after six rows. Row type 111 is an advice row and 112 the
 * footer; getItemViewType and getItemCount decide the layout and onBindViewHolder fills each
 * holder. Taps on a row's answer button and on the footer go to the OnAdviceActionListener set
 * through setOnAdviceActionListener, as a row position or a load-more call. The adapter stores the
 * caller's list rather than a copy.
 */
package dranodor.ui.advice;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.common.DateUtil;

import dranodor.R;
import dranodor.net.res.advice.AdviceListRes;

/**
 * @Description:医生建议列表Adapter
 */
public class AdviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int selectedIndex = -1;
    Resources resources;
    private List<AdviceListRes.AdviceDetails> adviceList = new ArrayList<>();
    private Activity activity;

    /**
     * 定义加载更多回调接口
     */
    public interface OnAdviceActionListener {
        /**
         * Receives the adapter position of the row whose answer button was tapped; for advice rows
         * that position equals the index into the list.
         */
        void onAdviceClick(int position);

        void onLoadMore();
    }

    /**
     * Null until setOnAdviceActionListener is called; click handlers skip the call while it is
     * null.
     */
    private OnAdviceActionListener listener;

    public AdviceListAdapter(List<AdviceListRes.AdviceDetails> data, Resources r, Activity activity) {
        this.adviceList = data;
        this.activity = activity;
        this.resources = r;
    }

    /**
     * 是否显示加载更多
     */
    private boolean loadMoreEnabled = false;

    @Override
    public int getItemViewType(int position) {
        int viewType = 111;
        // With the footer on, positions 0 to 5 map to advice rows and later positions to the
        // footer, matching the count of 7 returned by getItemCount.
        if (loadMoreEnabled) {
            if (position <= 5) {
                viewType = 111;
            } else {
                viewType = 112;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 111) {
            RecyclerView.ViewHolder viewHolder1 = new AdviceViewHolder(View.inflate(activity, R.layout.item_advice, null));
            return viewHolder1;
        } else if (viewType == 112) {
            RecyclerView.ViewHolder viewHolder3 = new LoadMoreViewHolder(View.inflate(activity, R.layout.item_load_more_bottom, null));
            return viewHolder3;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AdviceViewHolder) {
            AdviceViewHolder holder1 = (AdviceViewHolder) holder;
            AdviceListRes.AdviceDetails data = adviceList.get(position);
            // Concatenating with an empty string turns a null field into the text null instead of
            // failing.
            holder1.timeText.setText("" + DateUtil.formatTime(data.createTime));
            holder1.contentText.setText("" + data.content);
            String resultType = data.status;
            holder1.adTypeText.setText("" + data.dictValue);
            // Only status "1" counts as replied and reveals the answer button; any other value,
            // including null, shows the pending label and hides the button. Both branches set
            // text, colour and visibility, so a recycled holder keeps nothing from its previous
            // row.
            if (TextUtils.equals("1", resultType)) {
                holder1.statusText.setText("已回复");
                holder1.answerButton.setVisibility(View.VISIBLE);
                holder1.statusText.setTextColor(Color.parseColor("#FAA502"));
            } else {
                holder1.statusText.setText("待回复");
                holder1.answerButton.setVisibility(View.GONE);
                holder1.statusText.setTextColor(Color.parseColor("#888888"));
            }
            // The position captured here is the one at bind time, passed unchanged to
            // onAdviceClick.
            holder1.answerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdviceClick(position);
                    }
                }
            });
        } else if (holder instanceof LoadMoreViewHolder) {
            final LoadMoreViewHolder holder3 = (LoadMoreViewHolder) holder;
            // INVISIBLE hides the spinner but keeps its space; state is reset on each bind because
            // holders are recycled.
            holder3.loadingView.setVisibility(View.INVISIBLE);
            holder3.bottomText.setText("点击加载更多...");
            holder3.allDataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int size = adviceList.size();
        if (loadMoreEnabled) {
            // Example: 9 entries with the footer on give 7 rows, the seventh being the footer; 5
            // entries give 5 rows and no footer.
            return size >= 6 ? 7 : size;
        }
        return size;
    }

    public void setOnAdviceActionListener(OnAdviceActionListener listener) {
        this.listener = listener;
    }

    /**
     * 数据展示
     */
    public static class AdviceViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private final TextView adTypeText;//项目值
        private final View rvView;
        private TextView statusText;//status
        private TextView contentText;
        private final TextView answerButton;

        public AdviceViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            adTypeText = (TextView) itemView.findViewById(R.id.tv_ad_type);
            rvView = itemView.findViewById(R.id.rv_view);
            statusText = (TextView) itemView.findViewById(R.id.tv_type);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            answerButton = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }

    /**
     * 加载更多
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        private final TextView bottomText;
        private final View loadingView;
        private final View allDataView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            bottomText = (TextView) itemView.findViewById(R.id.tv_bottom);
            loadingView = itemView.findViewById(R.id.iv_loading);
            allDataView = itemView.findViewById(R.id.rv_all_data);
        }
    }
}
