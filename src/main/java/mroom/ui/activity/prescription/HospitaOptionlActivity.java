/*
 * Lists hospitals as options and hands the chosen one to the order check view. onCreate sets up
 * the list, builds a CheckOrderPresenter bound to this screen, then loads through it. A tapped
 * hospital goes out on the default EventBus in a HospitalChangeEvent aimed at PatCheckOrderView,
 * and the screen then finishes.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.activity.OptionListActivity;
import mroom.net.manager.hospital.CheckOrderPresenter;
import dranodor.net.res.hos.YyghYyxx;
import mroom.ui.event.HospitalChangeEvent;
import mroom.ui.order.PatCheckOrderView;

/**
 * 选择医院: the hospitals; a tap tells the order check page (HospitalChangeEvent) and closes.
 */
public class HospitaOptionlActivity extends OptionListActivity<YyghYyxx> {
    private CheckOrderPresenter request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList("选择医院", 2223);
        // This must come before loadData(), because loadData() calls request.request() and would
        // find a null field otherwise.
        request = new CheckOrderPresenter(this);
        loadData();
    }

    @Override
    protected void loadData() {
        request.request();
    }

    @Override
    protected CharSequence getText(YyghYyxx hos) {
        return hos.yymc;
    }

    @Override
    protected void onItemClick(YyghYyxx hos) {
        HospitalChangeEvent event = new HospitalChangeEvent();
        event.hospital = hos;
        event.setClsName(PatCheckOrderView.class);
        EventBus.getDefault().post(event);
        finish();
    }
}
