/*
 * Stand-in for the maker's com.list.library library (not served by any registry): a RecyclerView
 * adapter over a flat list of group rows and the rows under them. The group of the topmost row
 * stays pinned over the list in a head view (pushed up by the next group's row); tapping a group
 * row toggles it expanded and reports that to onGroupExpand.
 */
package com.list.library.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.bean.ExpandItem;

import java.util.HashSet;
import java.util.Set;

public abstract class ExpandRecyclerAdapter<T extends ExpandItem> extends BaseRecyclerAdapter<T> {

    private final Set<Integer> collapsedGroups = new HashSet<>();
    private View headView;

    public ExpandRecyclerAdapter(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new HeadDecoration());
    }

    protected abstract int getDataSize();

    /** The pinned head view, made once. */
    public abstract View onCreateHeadView(Context ctx);

    /** Shows the group at groupPosition (its index in the list) in the head view. */
    public abstract void onBindHeadView(int groupPosition, View headView);

    /** The group row at groupPosition was tapped and is now expanded or collapsed. */
    public abstract void onGroupExpand(int groupPosition, boolean isExpand);

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (!list.get(position).isGroup) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int groupPosition = holder.getAdapterPosition();
                if (groupPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                boolean expand = collapsedGroups.remove(groupPosition);
                if (!expand) {
                    collapsedGroups.add(groupPosition);
                }
                onGroupExpand(groupPosition, expand);
            }
        });
    }

    private int groupOf(int position) {
        for (int i = Math.min(position, list.size() - 1); i >= 0; i--) {
            if (list.get(i).isGroup) {
                return i;
            }
        }
        return -1;
    }

    private class HeadDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildCount() == 0) {
                return;
            }
            int group = groupOf(parent.getChildAdapterPosition(parent.getChildAt(0)));
            if (group < 0) {
                return;
            }
            if (headView == null) {
                headView = onCreateHeadView(parent.getContext());
            }
            onBindHeadView(group, headView);
            headView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            headView.layout(0, 0, parent.getWidth(), headView.getMeasuredHeight());
            int offset = 0;
            int headHeight = headView.getHeight();
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && list.get(position).isGroup) {
                    if (child.getTop() < headHeight) {
                        offset = child.getTop() - headHeight;
                    }
                    break;
                }
            }
            c.save();
            c.translate(0, offset);
            headView.draw(c);
            c.restore();
        }
    }
}
