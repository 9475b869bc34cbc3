package mroom.ui.adapter.registered;

import modulebase.ui.adapter.OptionRecyclerAdapter;
import mroom.net.res.registered.WsResNum;
import mroom.ui.popup.option.NumberPopup;

/**
 * The numbers of a session in NumberPopup: each shows its place and time; when selectable, a tap
 * picks the number.
 */
public class NumberAdapter extends OptionRecyclerAdapter<WsResNum> {
    private final NumberPopup popup;
    private boolean selectable;

    public NumberAdapter(NumberPopup popup) {
        this.popup = popup;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected CharSequence getText(WsResNum num) {
        return num.xh + "号  " + num.jzsj;
    }

    @Override
    protected void onItemClick(int position) {
        if (selectable) {
            popup.onNumberPicked(list.get(position));
        }
    }
}
