/*
 * Shows a doctor's replies as RecyclerView rows, each with its formatted creation time and
 * content. The adapter keeps the list it is given rather than a copy, so the caller changes that
 * list and then notifies the adapter. Row type 111 is a reply row and 112 is a load-more footer.
 * getItemViewType and getItemCount together decide when the footer appears, and onCreateViewHolder
 * and onBindViewHolder act on that type. A footer click goes to the OnLoadMoreListener in
 * listener, if one is set.
 */
package dranodor.ui.advice;

import android.app.Activity;
import android.content.res.Resources;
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
 * @desc 医生回复列表的adapter
 */
public class AdviceAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int selectedIndex = -1;
    Resources resources;
    private List<AdviceListRes.AdviceAnswerDetails> answerList = new ArrayList<>();
    private Activity activity;

    /**
     * 定义加载更多回调接口
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives footer clicks; the click handler checks it for null, so with no listener a click
     * does nothing.
     */
    private OnLoadMoreListener listener;

    public AdviceAnswerAdapter(List<AdviceListRes.AdviceAnswerDetails> data, Resources r, Activity activity) {
        this.answerList = data;
        this.activity = activity;
        this.resources = r;
    }

    /**
     * 是否显示加载更多
     */
    private boolean loadMoreEnabled = false;

    @Override
    public int getItemViewType(int position) {
        // With the footer on, positions 0 to 5 are reply rows and later positions are the footer;
        // since getItemCount caps the count at 7, only position 6 becomes the footer.
        if (loadMoreEnabled) {
            if (position <= 5) {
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
            RecyclerView.ViewHolder viewHolder1 = new AdviceAnswerViewHolder(View.inflate(activity, R.layout.item_advice_answer, null));
            return viewHolder1;
        } else if (viewType == 112) {
            RecyclerView.ViewHolder viewHolder3 = new LoadMoreViewHolder(View.inflate(activity, R.layout.item_load_more_bottom, null));
            return viewHolder3;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AdviceAnswerViewHolder) {
            AdviceAnswerViewHolder holder1 = (AdviceAnswerViewHolder) holder;
            // Position indexes the list directly because reply rows come first; with the footer on
            // they are positions 0 to 5, which exist because the footer is only counted when the
            // list has at least 6 entries.
            AdviceListRes.AdviceAnswerDetails data = answerList.get(position);
            holder1.timeText.setText(DateUtil.formatTime(data.createTime));
            holder1.contentText.setText(data.content);
        } else if (holder instanceof LoadMoreViewHolder) {
            final LoadMoreViewHolder holder3 = (LoadMoreViewHolder) holder;
            // INVISIBLE hides the spinner but keeps its space; text and click handler are set on
            // every bind because holders are recycled.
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
        int size = answerList.size();
        if (loadMoreEnabled) {
            // Example: 10 replies give 7 rows (6 replies plus the footer), 6 replies also give 7,
            // and 4 replies give 4 rows with no footer.
            return size >= 6 ? 7 : size;
        }
        return size;
    }

    /**
     * 数据展示
     */
    public static class AdviceAnswerViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private final View rvView;
        private TextView contentText;

        public AdviceAnswerViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            rvView = itemView.findViewById(R.id.rv_view);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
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
