/*
 * Stand-in for the maker's com.list.library library (not served by any registry): a
 * RecyclerView adapter with one row per item of its list.
 */
package com.list.library.adapter;

public abstract class RecyclerListAdapter<T> extends BaseRecyclerAdapter<T> {

    @Override
    public int getItemCount() {
        return list.size();
    }
}
