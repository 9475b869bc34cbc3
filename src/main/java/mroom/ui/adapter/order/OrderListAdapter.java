/*
 * Binds booking rows into a RecyclerView and drives paging. setData replaces the list with a copy
 * and addData appends a page; updateStates and updateItem patch rows matched by ddid. Each bind
 * shows the state text for getOrderSateType and shows or hides the cancel and video actions by
 * that state. Binding the last row, while loadMore is set and no load is running, sets loading and
 * calls the loading listener; loadingComplete clears loading and the refresh spinner, so the
 * caller calls setLoadMore and loadingComplete after each page.
 */
package mroom.ui.adapter.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import mroom.R;
import mroom.net.res.order.GhBespeakList;

/**
 * The online clinic bookings: hospital, department and doctor, visit date and state; a booking
 * that is not yet seen (state 0 or 1) can be cancelled, one in video (state 6) joined. Binding
 * the last row asks the loading listener for the next page while there is one.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.Holder> {

    /**
     * setData copies what it is given, so later changes to the caller's list do not show here.
     */
    private List<GhBespeakList> list = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private OrderActionListener actionListener;
    private RefreshListView.OnLoadingListener loadingListener;
    /**
     * Whether another page exists; the caller sets it after each page.
     */
    private boolean loadMore;
    /**
     * Keeps the next page from being asked for twice: set when that page is requested and cleared
     * only by loadingComplete.
     */
    private boolean loading;

    public interface OrderActionListener {
        void onVideoClick(boolean enabled, GhBespeakList order);

        void onCancel(GhBespeakList order);

        void onDetail(GhBespeakList order);
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setOnOrderActionListener(OrderActionListener listener) {
        actionListener = listener;
    }

    public void setOnLoadingListener(RefreshListView.OnLoadingListener listener) {
        loadingListener = listener;
    }

    public void setData(List<GhBespeakList> data) {
        // A null list gives an empty one, so getItemCount works before any data arrives.
        list = data == null ? new ArrayList<GhBespeakList>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addData(List<GhBespeakList> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void loadingComplete() {
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /** Takes the states (ddzt) of the given orders into the rows of the same ddid. */
    public void updateStates(List<GhBespeakList> states) {
        if (states == null) {
            return;
        }
        for (GhBespeakList state : states) {
            for (GhBespeakList order : list) {
                // Only ddzt changes; a row with a null ddid is never matched, and one state can
                // update several rows that share its ddid.
                if (order.ddid != null && order.ddid.equals(state.ddid)) {
                    order.ddzt = state.ddzt;
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Replaces the row of the same ddid by order. */
    public void updateItem(GhBespeakList order) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ddid != null && list.get(i).ddid.equals(order.ddid)) {
                // Every row with the same ddid is replaced, each with its own notifyItemChanged,
                // unlike the full refresh the other updates use.
                list.set(i, order);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mroom_item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GhBespeakList order = list.get(position);
        holder.hosTv.setText(order.yymc);
        holder.docTv.setText(order.ksmc + "  " + order.ysxm);
        holder.dateTv.setText(order.hyrq);
        int state = order.getOrderSateType();
        holder.stateTv.setText(getStateText(state));
        // States 0 and 1 offer cancel and state 6 offers video; all other states show neither. For
        // example, state 4 shows 已取消 with both actions hidden.
        holder.cancelTv.setVisibility(state == 0 || state == 1 ? View.VISIBLE : View.GONE);
        holder.videoTv.setVisibility(state == 6 ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because holders are reused for other orders;
        // actionListener must be set before any tap.
        holder.cancelTv.setOnClickListener(v -> actionListener.onCancel(order));
        holder.videoTv.setOnClickListener(v -> actionListener.onVideoClick(state == 6, order));
        holder.itemView.setOnClickListener(v -> actionListener.onDetail(order));
        // For example, with 20 rows, binding position 19 with loadMore true and loading false asks
        // for the next page once; until loadingComplete is called, binding that row again does
        // nothing.
        if (position == list.size() - 1 && loadMore && !loading && loadingListener != null) {
            loading = true;
            loadingListener.onLoading(false);
        }
    }

    /**
     * States 3 and 5, and any value other than 0, 1, 2, 4 and 6, give an empty text.
     */
    public static String getStateText(int state) {
        switch (state) {
            case 0:
                return "待支付";
            case 1:
                return "预约成功";
            case 2:
                return "已就诊";
            case 4:
                return "已取消";
            case 6:
                return "视频问诊中";
            default:
                return "";
        }
    }

    /**
     * Each text view is looked up once, when the holder is made.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView hosTv, docTv, dateTv, stateTv, cancelTv, videoTv;

        Holder(View view) {
            super(view);
            hosTv = view.findViewById(R.id.order_hos_tv);
            docTv = view.findViewById(R.id.order_doc_tv);
            dateTv = view.findViewById(R.id.order_date_tv);
            stateTv = view.findViewById(R.id.order_state_tv);
            cancelTv = view.findViewById(R.id.order_cancel_tv);
            videoTv = view.findViewById(R.id.order_video_tv);
        }
    }
}
