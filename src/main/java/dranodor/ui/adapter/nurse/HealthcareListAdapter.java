/*
 * Lists health lectures from a caller-owned list, one row per lecture, and can add one trailing
 * 查看更多 row that asks for more. getItemCount and getItemViewType both depend on showMore and the
 * list's size, so the extra row exists only while showMore is true. Taps on a lecture row and on
 * the more row go to separate methods of the one ItemClickListener.
 */
package dranodor.ui.adapter.nurse;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.healthcare.HealthcareListRes;

/**
 * The health lectures: title, summary, date and views; with showMore a last row asks for more.
 */
public class HealthcareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the trailing more row; lecture rows use type 0.
     */
    private static final int TYPE_MORE = 1;
    private final ArrayList<HealthcareListRes.HealthcareListDetails> details;
    private boolean showMore;
    private ItemClickListener listener;

    public HealthcareListAdapter(ArrayList<HealthcareListRes.HealthcareListDetails> details, Resources resources, Activity activity) {
        this.details = details;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws the whole list because getItemCount changes with this flag, adding or dropping the
     * last row.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The more row sits one past the last lecture: with 5 lectures, positions 0 to 4 are
        // lectures and 5 is the more row when showMore is true.
        return position == details.size() ? TYPE_MORE : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MORE) {
            View more = inflater.inflate(R.layout.item_nurse_load_more, parent, false);
            ((TextView) more).setText("查看更多");
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the listener directly, so setOnItemClickListener has to be called
                    // before this row can be tapped.
                    listener.onMoreClick();
                }
            });
            // The more row has no data to bind, so an anonymous holder that only wraps the view is
            // enough.
            return new RecyclerView.ViewHolder(more) {
            };
        }
        return new Holder(inflater.inflate(R.layout.item_nurse_healthcare, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Only lecture rows are filled, which also keeps details.get from being asked for index
        // details.size() on the more row.
        if (!(viewHolder instanceof Holder)) {
            return;
        }
        Holder holder = (Holder) viewHolder;
        HealthcareListRes.HealthcareListDetails item = details.get(position);
        holder.titleText.setText(item.getTitle());
        holder.summaryText.setText(item.getSummary());
        // Joins the publish date and the view count with two spaces, so a count of 12 ends the
        // line with "  12次浏览".
        holder.infoText.setText(item.getPdate() + "  " + item.getWatches() + "次浏览");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index the row had when it was bound.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return details.size() + (showMore ? 1 : 0);
    }

    public interface ItemClickListener {
        void onItemClick(int position);

        void onMoreClick();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView summaryText;
        final TextView infoText;

        Holder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            summaryText = (TextView) itemView.findViewById(R.id.tv_summary);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }
}
