package modulebase.ui.adapter;

import java.util.ArrayList;

import modulebase.ui.page.BaseDialog;

/**
 * A MainPagerAdapter whose pages have titles, for a tab strip.
 */
public class ViewPagerAdapter extends MainPagerAdapter {

    private final ArrayList<String> titles;

    public ViewPagerAdapter(ArrayList<BaseDialog> pages, ArrayList<String> titles) {
        super(pages);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
