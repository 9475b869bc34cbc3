package mroom.ui.page.transport;

import android.content.Context;

/**
 * The delivery orders that wait for payment (status 0).
 */
public class PendingPayOrdersView extends StatusOrdersView {

    public PendingPayOrdersView(Context context) {
        super(context, 0);
    }
}
