/*
 * Shows fixed-height rows in a ScrollView and snaps the scroll position to whole rows. Measuring
 * takes the first row's height as itemHeight for every row and pads the column so any row can sit
 * in the middle, so item i is centred at scrollY = i * itemHeight. A touch marks the wheel as
 * scrolling; each later scroll change while not touching reschedules the settle runnable, which
 * runs once the wheel has been still for SETTLE_DELAY ms, rounds scrollY to the nearest row and
 * passes it to setCurrentItem.
 */
package lorrizo.ui.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import lorrizo.ui.wheelview.adapter.ArrayWheelAdapter;

/**
 * A vertical wheel of the rows of an ArrayWheelAdapter: visibleItems rows show and the middle one
 * is the current item. Dragging or flinging turns the wheel; when it stops, it settles on the
 * nearest item, tells the changing listeners when the current item changed and the scrolling
 * listeners that the scroll finished.
 */
public class WheelView extends ScrollView {

    /** How long the wheel must be still before it settles. */
    private static final int SETTLE_DELAY = 50;

    /**
     * The only child of the ScrollView; it holds one view per adapter item.
     */
    private final LinearLayout itemsLayout;
    private ArrayWheelAdapter adapter;
    /**
     * How many rows tall the wheel is when the layout does not fix its height.
     */
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Height of the first row, used as the height of every row; 0 until measured or when there are
     * no rows.
     */
    private int itemHeight;
    /**
     * True between ACTION_DOWN and ACTION_UP or CANCEL; settling waits for it to clear.
     */
    private boolean touching;
    /**
     * True from the first touch until the settle runs; while set, layout does not reset the scroll
     * position.
     */
    private boolean scrolling;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            // A settle that fires while a finger is down, or after another settle already ran,
            // does nothing.
            if (touching || !scrolling) {
                return;
            }
            scrolling = false;
            // Rounds to the nearest row, e.g. scrollY 130 with 60 px rows gives 2.17, which rounds
            // to 2; without a measured height the current item is kept.
            int index = itemHeight == 0 ? currentItem : Math.round((float) getScrollY() / itemHeight);
            setCurrentItem(index);
            // Listeners are iterated over a copy so one may add a listener while being told.
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(WheelView.this);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /** Shows the adapter's rows; the current item stays, within the new rows. */
    public void setViewAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        itemsLayout.removeAllViews();
        int count = adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            itemsLayout.addView(adapter.getItem(i, null, itemsLayout));
        }
        // Clamps the current item into the new range, e.g. 7 with 3 rows becomes 2; with no rows
        // it becomes 0.
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Turns the wheel to the item at index (kept within the rows). */
    public void setCurrentItem(int index) {
        // With no rows there is nothing to select, so the call is ignored.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // Listeners hear only real changes, but the scroll below runs in every case to snap onto
        // the row.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        // Snaps even when the index did not change, which pulls the wheel back onto the row after
        // a partial drag.
        scrollTo(0, currentItem * itemHeight);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset so that a wheel with no rows measures with a row height of 0.
        itemHeight = 0;
        if (itemsLayout.getChildCount() > 0) {
            View item = itemsLayout.getChildAt(0);
            ViewGroup.LayoutParams params = item.getLayoutParams();
            // The first row is measured with unlimited height to find its natural height.
            item.measure(getChildMeasureSpec(widthMeasureSpec, 0, params.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.height));
            itemHeight = item.getMeasuredHeight();
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only when the parent does not fix the height is it set to visibleItems rows, e.g. 5 rows
        // of 60 px give 300 px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && itemHeight > 0) {
            height = itemHeight * visibleItems;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // The first and the last row can reach the middle.
        int space = Math.max(0, height - itemHeight);
        // Splits the rest of the height above and below, e.g. 300 - 60 = 240 gives 120 on each
        // side, so scrollY 0 centres the first row.
        itemsLayout.setPadding(0, space / 2, 0, space - space / 2);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout passes during a scroll would otherwise jump the wheel back to the current row.
        if (!scrolling) {
            scrollTo(0, currentItem * itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            // scrollingStarted is reported once per scroll, not again for a touch during a fling.
            if (!scrolling) {
                scrolling = true;
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingStarted(this);
                }
            }
        }
        // super lets the ScrollView drag and fling the content.
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // Removing first keeps only one settle pending.
            removeCallbacks(settle);
            postDelayed(settle, SETTLE_DELAY);
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each movement of a fling after release pushes the settle back, so it runs only after
        // SETTLE_DELAY ms without movement; scrolls from setCurrentItem outside a touch scroll do
        // not schedule one.
        if (scrolling && !touching) {
            removeCallbacks(settle);
            postDelayed(settle, SETTLE_DELAY);
        }
    }
}
