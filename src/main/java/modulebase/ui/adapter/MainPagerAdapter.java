/*
 * Keeps the caller's page list, attaches each page's own view when the ViewPager asks for a
 * position and detaches it on destroy. The object identifying a position is the page itself, and
 * setPrimaryItem tracks which page is current so only real switches are reported.
 */
package modulebase.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import modulebase.ui.page.BaseDialog;

/**
 * Shows pages in a ViewPager; the page the pager settles on is told with onPageShow.
 */
public class MainPagerAdapter extends PagerAdapter {

    /**
     * The same list the caller passed, not a copy; after changing it, notifyDataSetChanged is
     * needed because getCount reads its size.
     */
    public ArrayList<BaseDialog> pages;
    private BaseDialog current;

    public MainPagerAdapter(ArrayList<BaseDialog> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((BaseDialog) object).getView() == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseDialog page = pages.get(position);
        View view = page.getView();
        // A view can have only one parent, so a view still attached elsewhere is detached before
        // addView.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is detached; the page stays in pages, so instantiateItem later reattaches
        // that same view.
        container.removeView(((BaseDialog) object).getView());
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        BaseDialog page = (BaseDialog) object;
        // ViewPager calls this repeatedly for the same page; the guard makes onPageShow fire once
        // per switch.
        if (page == current) {
            return;
        }
        // On the first call current is null; later, the old page is hidden and told before the new
        // one is shown.
        if (current != null) {
            current.setShowing(false);
            current.onUnselected();
        }
        current = page;
        page.setShowing(true);
        page.onPageShow();
    }
}
