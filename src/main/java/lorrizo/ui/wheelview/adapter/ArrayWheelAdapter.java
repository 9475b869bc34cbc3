package lorrizo.ui.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The items of a WheelView as text rows: each row is inflated from itemResource and its text
 * view (itemTextResource, or the row itself when 0) shows getItemText; the row at currentItem
 * gets the text size maxsize, the others minsize.
 */
public abstract class ArrayWheelAdapter {

    protected Context context;
    private int itemResource;
    private int itemTextResource;
    private int currentItem;
    private int maxsize;
    private int minsize;
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected ArrayWheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                int maxsize, int minsize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView textView = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentItem ? maxsize : minsize);
        if (!itemViews.contains(textView)) {
            itemViews.add(textView);
        }
        return view;
    }

    /** The text views of the rows made so far. */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }
}
