/*
 * Lists DocNews items with a title, an optional tag, a source, a read count and a divider, and
 * reports taps through OnNewsClickListener. onCreateItemHolder and onBindItemHolder, the overrides
 * of RecyclerListAdapter, forward to createNewsViewHolder and bindNews.
 */
package dranodor.ui.adapter.hospital;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.RecyclerListAdapter;

import dranodor.R;
import dranodor.net.res.home.DocNews;

public class NewsAdapter extends RecyclerListAdapter<DocNews> {
    private OnNewsClickListener onNewsClickListener;

    public interface OnNewsClickListener {
        void onNewsClick(DocNews news);
    }

    /**
     * The field is read when a row is tapped, so setting or replacing it after binding takes
     * effect for later taps.
     */
    public void setOnNewsClickListener(OnNewsClickListener onNewsClickListener) {
        this.onNewsClickListener = onNewsClickListener;
    }

    @Override
    protected BaseRecyclerAdapter.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent,viewType);
    }
    @Override
    protected void onBindItemHolder(BaseRecyclerAdapter.ViewHolder holder, int position) {
        bindNews((NewsViewHolder) holder,position);
    }

    class NewsViewHolder extends BaseRecyclerAdapter<NewsViewHolder>.ViewHolder {
        private TextView tagView;
        private TextView titleView;
        private TextView sourceView;
        private TextView readCountView;
        private View lineView;
        public NewsViewHolder(View itemView) {
            super(itemView);
            tagView=(TextView)itemView.findViewById(R.id.new_tag_tv);
            titleView=(TextView)itemView.findViewById(R.id.new_title_tv);
            sourceView=(TextView)itemView.findViewById(R.id.new_msg_tv);
            readCountView=(TextView)itemView.findViewById(R.id.new_read_tv);
            lineView=itemView.findViewById(R.id.line);
        }
    }
    protected NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        NewsViewHolder newsViewHolder;
        // Inflates item_new with no parent, so the layout params on the row's root element in the
        // XML are not applied.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new,null,false);
        newsViewHolder=new NewsViewHolder(itemView);
        return newsViewHolder;
    }
    protected void bindNews(NewsViewHolder newsViewHolder, int position){
        DocNews item=list.get(position);
        newsViewHolder.titleView.setText(item.title);
        newsViewHolder.tagView.setText(item.tagName);
        // An empty or null tag makes the tag view INVISIBLE, which still takes its space in the
        // layout, unlike GONE.
        newsViewHolder.tagView.setVisibility((TextUtils.isEmpty(item.tagName)?View.INVISIBLE:View.VISIBLE));
        // A viewCount of 120 shows as "120阅读".
        newsViewHolder.readCountView.setText(item.viewCount+"阅读");
        newsViewHolder.sourceView.setText(item.getSourceName());
        // The last row has no divider line
        int count=list.size();
        // With five items, only position 4 hides the line.
        newsViewHolder.lineView.setVisibility(position==count-1? View.GONE:View.VISIBLE);
        // The click hands back the DocNews captured at bind time, not a position, and does nothing
        // when no listener is set.
        newsViewHolder.itemView.setOnClickListener(v -> {
            if (onNewsClickListener != null) {
                onNewsClickListener.onNewsClick(item);
            }
        });
    }
}
