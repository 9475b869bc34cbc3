/*
 * Shows a wheel of consultation prices and hands the chosen price to a PriceSelectListener.
 * getPriceOptions builds the list from values cached under KEY_DEPT_PRICE, falling back to a fixed
 * list. onCreate feeds that list to PriceWheelAdapter, picks a starting item and keeps
 * selectedPrice in step as the wheel moves. The confirm button passes selectedPrice, without the 元
 * suffix shown on the wheel, to the listener and closes; the other button only closes.
 */
package dranodor.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.common.CacheUtil;
import modulebase.ui.view.popup.BasePopup;

import com.library.baseui.utils.number.NumberUtil;

import dranodor.R;
import lorrizo.ui.wheelview.OnWheelChangedListener;
import lorrizo.ui.wheelview.WheelView;
import lorrizo.ui.wheelview.adapter.ArrayWheelAdapter;

/**
 * 价格选择器
 */

public class DaptPricePopup extends BasePopup implements View.OnClickListener {
    private WheelView wvPrice;
    private PriceWheelAdapter adapter;
    private PriceSelectListener listener;
    private String selectedPrice;

    public DaptPricePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_view_dapt_price);
        findViewById(R.id.option_confirm_tv).setOnClickListener(this);
        findViewById(R.id.option_call_tv).setOnClickListener(this);

        List<String>items = getPriceOptions();
        adapter = new PriceWheelAdapter(activity, items, -1);
        wvPrice = (WheelView) findViewById(R.id.price_view);
        wvPrice.setVisibleItems(5);
        wvPrice.setViewAdapter(adapter);
        // Starts on the third entry when there are more than two, otherwise on the first; with the
        // fallback list that start is "10". getPriceOptions never returns an empty list, so index
        // 0 always exists.
        if (items.size() > 2) {
            wvPrice.setCurrentItem(2);
            selectedPrice = adapter.items.get(2);
        } else {
            wvPrice.setCurrentItem(0);
            selectedPrice = adapter.items.get(0);
        }

        wvPrice.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // Reads the wheel's current item instead of newValue and stores the bare value
                // without 元.
                selectedPrice = adapter.items.get(wheelView.getCurrentItem());
            }
        });
    }

    /**
     * Each cached string is trimmed, parsed and divided by 100, then stored through
     * String.valueOf, so "1500" becomes "15.0". Results below zero, including the -1.0 fallback,
     * are dropped, and a value whose text is already in the list is added only once.
     */
    public List<String> getPriceOptions() {
        List<String> items = new ArrayList<>();
        String[] temps = (String[]) CacheUtil.get(CacheUtil.KEY_DEPT_PRICE);
        if (temps != null) {
            for (int i = 0; i < temps.length; i++) {
                double price = NumberUtil.toDouble(temps[i].trim(), -1.0);
                if (price < 0) {
                    continue;
                }
                price = price / 100;
                if (!items.contains(String.valueOf(price))) {
                    items.add(String.valueOf(price));
                }
            }
        }
        // Used when nothing usable was cached (no array, or every entry dropped), so the wheel
        // always has at least one item.
        if (items.size() == 0) {
            items.add("0");
            items.add("5");
            items.add("10");
            items.add("20");
            items.add("30");
            items.add("50");
            items.add("88");
            items.add("100");
            items.add("150");
            items.add("200");
        }
        return items;
    }

    @Override
    public void onClick(View v) {
        int resId=v.getId();
        if (resId==R.id.option_call_tv){
            dismiss();
        }else if (resId==R.id.option_confirm_tv){
            // With no listener set, confirm only closes the popup.
            if (listener==null){
                dismiss();return;
            }
            listener.onPriceSelected(selectedPrice);
            dismiss();
        }
    }

    //选项选中监听
    public interface PriceSelectListener {
        void onPriceSelected(String price);
    }

    public void setListener(PriceSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Counts and labels come from its own items list, the same list onCreate indexes into for
     * selectedPrice, so wheel positions and stored prices line up.
     */
    private class PriceWheelAdapter extends ArrayWheelAdapter {
        List<String> items;

        protected PriceWheelAdapter(Context context, List<String> items, int currentItem) {
            super(context, R.layout.item_birth_year, 0, currentItem, 14, 14);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Adds 元 for display only; "15.0" shows as "15.0元" while selectedPrice stays "15.0".
            return items.get(index) + "元";
        }
    }
}
