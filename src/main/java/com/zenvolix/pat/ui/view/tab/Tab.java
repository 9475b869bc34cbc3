/*
 * Extends TabLayout so each tab shows a custom icon-and-text view with an optional count badge.
 * Callers supply icons and texts through setIcon and setTabTxt, then call populateTabs to inflate
 * tab_main views onto the tabs. setBadgeCount later finds the count TextView inside a tab's custom
 * view and stores the new number as its text. The current count is read back from that same text,
 * so the view itself holds the badge state.
 */
package com.zenvolix.pat.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.utils.number.NumberUtil;
import com.zenvolix.pat.R;

import java.util.ArrayList;

public class Tab extends TabLayout {

    //icon
    private ArrayList<Integer> icons;
    //tab 文本
    private String[] tabTexts;

    public Tab(Context context) {
        super(context);
    }

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(ArrayList<Integer> icons) {
        this.icons=icons;
    }

    public void setTabTxt(String[] tabTexts) {
        this.tabTexts =tabTexts;
    }

    /**
     * 生成tab
     */
    public void populateTabs() {
        // Nothing is built unless both arrays are set and the same length. For example, 4 texts
        // with 3 icons leave the tabs untouched.
        if (null == tabTexts) return;
        if (null == icons) return;
        if (tabTexts.length != icons.size()) return;

        Context context = getContext();
        //Tab数量
        for (int i = 0; i < icons.size(); i++) {
            // The tab returned here is not kept. The custom view is set on the tab already at
            // index i, so the layout must already hold at least one tab per icon.
            this.newTab();
            TabLayout tab = this;
            TabLayout.Tab newTab = tab.getTabAt(i);
            // The view is inflated with no parent and then attached through setCustomView.
            View customView = LayoutInflater.from(context).inflate(R.layout.tab_main, null);
            ImageView tabIcon = (ImageView) customView.findViewById(R.id.tad_iv);
            TextView tabText = (TextView) customView.findViewById(R.id.tad_tv);
            tabText.setText(tabTexts[i]);
            tabIcon.setImageResource(icons.get(i));
            newTab.setCustomView(customView);
        }
    }

    /**
     * 设置消息数量
     */
    public void setBadgeCount(int tabIndex, int badgeCount) {
        // Mode 3 replaces the shown count. For example, setBadgeCount(1, 5) shows "5" on the
        // second tab, and setBadgeCount(1, 0) hides it.
        this.applyBadgeCount(tabIndex, 3, badgeCount);
    }

    private void applyBadgeCount(int tabIndex, int multiType, int numeric) {
        // An index at or past the tab count is ignored. The view lookup assumes the tab has a
        // tab_main custom view from populateTabs.
        if (tabIndex >= getTabCount()) return;
        View badgeView = getTabAt(tabIndex).getCustomView();
        TextView tabCountTV = (TextView) badgeView.findViewById(R.id.tab_count_tv);
        String tabCount = tabCountTV.getText().toString();
        // The previous count is parsed from the badge text, with 0 passed as the fallback value.
        int count = NumberUtil.parseInt(tabCount, 0);
        // 1 增加，2 减少，3 直接设置，其他保持不变
        switch (multiType) {
            case 1:
                count = count + numeric;
                break;
            case 2:
                count = count - numeric;
                break;
            case 3:
                count = numeric;
                break;
        }
        // Results below zero clamp to 0. For example, text "5" with mode 2 and numeric 8 gives -3,
        // which becomes 0.
        count = count > 0 ? count : 0;

        // A zero count still writes "0" as the text but hides the badge.
        int visibility = (count == 0) ? View.GONE : View.VISIBLE;
        tabCountTV.setText(String.valueOf(count));
        tabCountTV.setVisibility(visibility);
    }

}
