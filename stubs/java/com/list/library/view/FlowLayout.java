/*
 * Stand-in for the maker's com.list.library library (not served by any registry): a layout that
 * places its children left to right and wraps to a new row when a child would pass the right
 * edge, marginWidth apart in a row and rows marginHeight apart. setTabs fills it with one text
 * view per tab.
 */
package com.list.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FlowLayout extends ViewGroup {

    protected Context context;
    private int marginWidth;
    private int marginHeight;
    /** the width the widest row took in the last place() */
    private int widestRow;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /** Called once from the constructor, for subclasses to set themselves up. */
    protected void init() {
    }

    /** The gap between two children of a row. */
    public void setMarginWidth(int marginWidth) {
        this.marginWidth = marginWidth;
        requestLayout();
    }

    /** The gap between two rows. */
    public void setMarginHeight(int marginHeight) {
        this.marginHeight = marginHeight;
        requestLayout();
    }

    /** Replaces the children by one tab per text. */
    public void setTabs(List<String> tabList) {
        removeAllViews();
        for (String tab : tabList) {
            addTab(tab);
        }
    }

    protected void addTab(String tab) {
        TextView tabTv = new TextView(context);
        tabTv.setText(tab);
        addView(tabTv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = place(width, false);
        int measuredWidth = width == Integer.MAX_VALUE ? widestRow : width;
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
                resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /**
     * Places the visible children in rows within width; lays them out when layout is true.
     * Returns the height they take, paddings included.
     */
    private int place(int width, boolean layout) {
        int left = getPaddingLeft();
        int right = width == Integer.MAX_VALUE ? Integer.MAX_VALUE : width - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowEmpty = true;
        widestRow = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            int childHeight = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            int gap = rowEmpty ? 0 : marginWidth;
            if (!rowEmpty && (long) x + gap + childWidth > right) {
                x = left;
                y += rowHeight + marginHeight;
                rowHeight = 0;
                gap = 0;
            }
            x += gap;
            if (layout) {
                int childLeft = x + lp.leftMargin;
                int childTop = y + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
            }
            x += childWidth;
            widestRow = Math.max(widestRow, x + getPaddingRight());
            rowHeight = Math.max(rowHeight, childHeight);
            rowEmpty = false;
        }
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
