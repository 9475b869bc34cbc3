/*
 * Stand-in for the flowlayout library's com.zhy.view.flowlayout.FlowLayout (not served by any
 * registry): a layout that wraps its children into rows. The row placement is the one of the
 * maker's com.list.library.view.FlowLayout stand-in.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.list.library.view.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
