/*
 * Stand-in for the maker's com.list.library library (not served by any registry): of its
 * RecyclerView list, the first commit uses only the listener for loading the next page.
 */
package com.list.library.view;

public class Rc_RvListView {

    public interface OnLoadingListener {
        /** The list asks for more rows; fromUser: the user pulled for them. */
        void onRefresh(boolean fromUser);
    }
}
