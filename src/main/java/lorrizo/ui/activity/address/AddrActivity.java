/*
 * Lists the user's delivery addresses using the option-list base. onCreate sets the title and
 * result code, builds the request and loads. Each row shows the receiver, the phone and the
 * address. A tap posts the chosen address on the EventBus and closes the screen.
 */
package lorrizo.ui.activity.address;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import lorrizo.net.manager.address.AddrListRequest;
import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.ui.express.ExpressAddrEvent;
import modulebase.ui.activity.OptionListActivity;

/**
 * 收货地址: the user's delivery addresses; a tap hands the address on (ExpressAddrEvent) and
 * closes.
 */
public class AddrActivity extends OptionListActivity<ExpressAddrRes> {
    private AddrListRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 300 ties the list to the code with which AddrListRequest results reach this context.
        initList("收货地址", 300);
        request = new AddrListRequest(this);
        loadData();
    }

    @Override
    protected void loadData() {
        request.request();
    }

    @Override
    protected CharSequence getText(ExpressAddrRes addr) {
        // Two spaces separate the name from the phone, and the address goes on the next line, e.g.
        // "A  123\nRoad 1".
        return addr.consigneeName + "  " + addr.consigneeMobile + "\n" + addr.address;
    }

    @Override
    protected void onItemClick(ExpressAddrRes addr) {
        ExpressAddrEvent event = new ExpressAddrEvent();
        event.address = addr;
        // The event is posted before finish, so subscribers already have the address when this
        // screen closes.
        EventBus.getDefault().post(event);
        finish();
    }
}
