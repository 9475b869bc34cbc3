/*
 * Shows a popup of tappable tabs plus an "all" view, and reports the user's choice to the base
 * popup's listener. onCreate must run before setTabs, because setTabs writes into the TabsLayout
 * found there. A tab tap arrives through TabClickListener, and a tap on the "all" view arrives
 * through onClick.
 */
package dranodor.ui.consult;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.view.popup.BasePopup;
import dranodor.R2;
import dranodor.ui.view.TabsLayout;

public class TabsPopup extends BasePopup {

    private TabsLayout tabsLayout;

    public TabsPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R2.layout.popup_tabs);
        tabsLayout = (TabsLayout) findViewById(R2.id.tab_layout);
        tabsLayout.setOnTabClickListener(new TabClickListener());
        findViewById(R2.id.tabs_all_tv).setOnClickListener(this);
    }

    public void setTabs(List<String> tabList){
        // A null list becomes an empty list. An empty list then gets a single empty-text tab, so
        // the layout always gets at least one entry.
        if (tabList == null) {
            tabList = new ArrayList<>();
        }
        if (tabList.size() == 0){
            tabList.add("");
        }
        tabsLayout.setTabs(tabList);
    }

    @Override
    public void onClick(View v) {
        // Only the "all" view is wired to this handler, and it reports position -1 under code 101.
        dismiss();
        onPopupBackListener.onPopupBack(101,-1,"");
    }

     class TabClickListener implements TabsLayout.OnTabClickListener{

        @Override
        public void onTabClick(int position) {
            // Reports the tapped tab's child index under the same code 101 that onClick uses.
            dismiss();
            onPopupBackListener.onPopupBack(101,position,"");
        }

    }

}
