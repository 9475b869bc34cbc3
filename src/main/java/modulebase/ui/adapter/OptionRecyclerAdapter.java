/*
 * Inflates one option row per item, writes its text and selected look through showOption and wires
 * a tap to onItemClick with the row's position. The selection index is the only state kept here;
 * OptionListAdapter reuses showOption.
 */
package modulebase.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.RecyclerListAdapter;

import modulebase.R;

/**
 * A RecyclerView of one-line rows: getText gives an item's text, a tap goes to onItemClick; the
 * row at the selected index shows in the main colour.
 */
public abstract class OptionRecyclerAdapter<T> extends RecyclerListAdapter<T> {

    /**
     * -1 selects no row.
     */
    private int selectIndex = -1;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // A full rebind redraws both the previously selected and the newly selected row.
        notifyDataSetChanged();
    }

    protected abstract CharSequence getText(T item);

    protected abstract void onItemClick(int position);

    @Override
    protected BaseRecyclerAdapter.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mbase_item_option, parent, false));
    }

    @Override
    protected void onBindItemHolder(BaseRecyclerAdapter.ViewHolder holder, final int position) {
        showOption((TextView) holder.itemView.findViewById(R.id.option_tv), getText(list.get(position)), position == selectIndex);
        // The listener is set anew on each bind, so a recycled row reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
    }

    /**
     * Package-private so OptionListAdapter can reuse it.
     */
    static void showOption(TextView textView, CharSequence text, boolean selected) {
        textView.setText(text);
        textView.setSelected(selected);
        // Text, selected state and colour are all set every time so a recycled row never keeps the
        // previous row's look.
        textView.setTextColor(textView.getResources().getColor(selected ? R.color.mbase_primary : R.color.mbase_text_dark));
    }
}
