/*
 * Lists parcels by packageName for PackagePopup. The adapter keeps the given list and the
 * RecyclerView that shows it. A selection made through setSelectIndex goes to the base class and,
 * when it is 0 or more, is scrolled into view. Taps pass only the position to the PackageListener.
 */
package mroom.ui.adapter.drug;

import android.app.Activity;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.adapter.OptionRecyclerAdapter;
import mroom.net.res.drug_person.GetPackageListRes;

/**
 * The packages in PackagePopup: a tap tells the listener its position; the package at the
 * selected index is marked and scrolled into view.
 */
public class PackageAdapter extends OptionRecyclerAdapter<GetPackageListRes.PackageObj> {
    /**
     * Held so that a selection can be scrolled into view.
     */
    private final RecyclerView recycler;
    private PackageListener packageListener;

    public PackageAdapter(ArrayList<GetPackageListRes.PackageObj> packages, Resources resources, Activity activity,
                          RecyclerView recycler) {
        this.list = packages;
        this.recycler = recycler;
    }

    public void setPackageListener(PackageListener packageListener) {
        this.packageListener = packageListener;
    }

    @Override
    public void setSelectIndex(int selectIndex) {
        super.setSelectIndex(selectIndex);
        // A negative index still reaches the base class but is not scrolled to.
        if (selectIndex >= 0) {
            recycler.scrollToPosition(selectIndex);
        }
    }

    @Override
    protected CharSequence getText(GetPackageListRes.PackageObj item) {
        return item.packageName;
    }

    @Override
    protected void onItemClick(int position) {
        // The listener must be set before the first tap; it receives the position, not the
        // package.
        packageListener.onPackageClick(position);
    }

    public interface PackageListener {
        void onPackageClick(int position);
    }
}
