/*
 * Builds on RecyclerListAdapter, reading rows from its inherited list and creating and filling
 * holders through onCreateItemHolder and onBindItemHolder. Each bind looks up the row's four text
 * views by id and sets the title, read state, content and creation time. It then points the row's
 * click at the listener given to the constructor.
 */
package dranodor.ui.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.RecyclerListAdapter;

import dranodor.R;
import dranodor.net.res.nurse.PatMessageRes;

/**
 * Message rows: title, whether read, what it says and when; a tapped row goes to the listener.
 */
public class MsgBoxAdapter extends RecyclerListAdapter<PatMessageRes.PatMessageDetails> {

    /**
     * Fixed at construction; taps call it without a check, so a non-null listener has to be
     * passed.
     */
    private final OnMessageClickListener listener;

    public interface OnMessageClickListener {
        void onMessageClick(PatMessageRes.PatMessageDetails message);
    }

    public MsgBoxAdapter(OnMessageClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseRecyclerAdapter.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but left unattached for RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_box, parent, false));
    }

    @Override
    protected void onBindItemHolder(BaseRecyclerAdapter.ViewHolder holder, int position) {
        // Only a readStatus equal to "1" shows as read; any other value, null included, shows as
        // unread, because equals is called on the literal.
        PatMessageRes.PatMessageDetails message = list.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tv_title)).setText(message.title);
        ((TextView) row.findViewById(R.id.tv_state)).setText("1".equals(message.readStatus) ? "已读" : "未读");
        ((TextView) row.findViewById(R.id.tv_content)).setText(message.content);
        ((TextView) row.findViewById(R.id.tv_time)).setText(message.createTime);
        // The lambda captures this bind's message, so a recycled row reports the message it shows
        // now.
        row.setOnClickListener(v -> listener.onMessageClick(message));
    }
}
