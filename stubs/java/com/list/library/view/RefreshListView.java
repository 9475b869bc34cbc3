/*
 * Stand-in for the maker's com.list.library library (not served by any registry): of its
 * pull-to-refresh ListView, the first commit uses only the listener for loading the next page.
 */
package com.list.library.view;

public class RefreshListView {

    public interface OnLoadingListener {
        /** The list asks for more rows; manual: the user pulled for them. */
        void onLoading(boolean manual);
    }
}
