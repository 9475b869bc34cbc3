/*
 * Covers rebooking a nurse order and the door-time screen. follow() checks that the next activity
 * started from a screen is of the expected class and builds it from that intent, so the test moves
 * through the address list and the time list as the app does. The rebook test checks the updated
 * order in the fake backend. Further tests cover confirming with no slot chosen, a service window
 * with no bookable day, and rebooking without an address or for an unknown order.
 */
package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.event.OrderListEvent;
import testing.PageCase;

/**
 * Choosing the door time, and booking an order again at a chosen address and time.
 */
public class ChangeOrderTest extends PageCase {

    /**
     * Fails at once if a different screen was started, before trying to build it.
     */
    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Measures the list and lays it out 1000 by 2000 so that findViewHolderForAdapterPosition
     * finds holders for the leading rows.
     */
    private static RecyclerView laidOut(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void rebookAtChosenAddressAndNightSlot() throws Exception {
        ChangeOrderActivity screen = Robolectric.buildActivity(ChangeOrderActivity.class,
                new Intent().putExtra("arg0", "ord1")).setup().get();

        screen.findViewById(R.id.rv_address).performClick();
        ServiceAddressListActivity addresses = follow(screen, ServiceAddressListActivity.class);
        await(() -> ((RecyclerView) addresses.findViewById(R.id.rc_address)).getAdapter().getItemCount() > 0);
        // Tapping the first address row is all it takes; the backend check at the end shows that
        // addr1 reached the change screen.
        laidOut(addresses, R.id.rc_address).findViewHolderForAdapterPosition(0).itemView.performClick();

        screen.findViewById(R.id.rv_time).performClick();
        ChooseServiceTimeActivity times = follow(screen, ChooseServiceTimeActivity.class);
        await(() -> ((RecyclerView) times.findViewById(R.id.rc_time)).getAdapter().getItemCount() == 3);
        // Position 2 is the third of three slots, the night slot whose label is checked below.
        laidOut(times, R.id.rc_time).findViewHolderForAdapterPosition(2).itemView.performClick();
        times.findViewById(R.id.tv_confirm).performClick();
        // No activity result is delivered by the test, yet tv_time changes, so the chosen time
        // reaches the change screen through the confirm itself.
        assertTrue(times.isFinishing());

        assertEquals("19:00-21:00(夜间加收20元)", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
        screen.findViewById(R.id.rv_bottom).performClick();
        // Submitting is asynchronous, and the screen finishes only after the booking succeeds.
        await(screen::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject order = backend.find("nurse", "orders", "id", "ord1");
        // The saved order now holds the chosen address and a door time at 19:00.
        assertEquals("addr1", order.get("addressId").getAsString());
        // door times travel as epoch milliseconds
        assertTrue(modulebase.util.common.DateUtil.formatDate(order.get("doorDate").getAsString()).endsWith("19:00:00"));
    }

    @Test
    public void timeMustBeChosen() throws Exception {
        // An empty OrderListEvent as the "bean" extra is enough for the time screen to load its
        // slots.
        ChooseServiceTimeActivity times = Robolectric.buildActivity(ChooseServiceTimeActivity.class,
                new Intent().putExtra("bean", new OrderListEvent())).setup().get();
        await(() -> ((RecyclerView) times.findViewById(R.id.rc_time)).getAdapter().getItemCount() == 3);
        // Confirming with no slot tapped shows the choose-a-time toast and does not finish the
        // screen.
        times.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择具体时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noBookableDayLeavesTheTimeUnchosen() throws Exception {
        // The backend value is changed before the screen is built, so its first load already sees
        // zero bookable days.
        backend.data.getAsJsonObject("nurse").getAsJsonObject("serviceTime").addProperty("days", 0);
        ChooseServiceTimeActivity times = Robolectric.buildActivity(ChooseServiceTimeActivity.class,
                new Intent().putExtra("bean", new OrderListEvent())).setup().get();
        TextView tips = times.findViewById(R.id.tv_tips);
        // Non-empty tips mean the service-time data has arrived.
        await(() -> tips.getText().length() > 0);
        // Even after rb2 is chosen there is no slot to pick, so confirm still shows the
        // choose-a-time toast.
        times.findViewById(R.id.rb2).performClick();
        times.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择具体时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rebookNeedsAnAddressAndAnOwnOrder() throws Exception {
        ChangeOrderActivity screen = Robolectric.buildActivity(ChangeOrderActivity.class,
                new Intent().putExtra("arg0", "nope")).setup().get();
        // Without an address the submit is refused locally, and the toast appears with no wait.
        screen.findViewById(R.id.rv_bottom).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // This event carries what the address and time screens would send back, and onBack hands
        // it to the screen directly.
        OrderListEvent chosen = new OrderListEvent();
        chosen.setAddressId("addr1");
        chosen.setShowAddress("浙江省 杭州市");
        chosen.setDoorDate("2030-01-01 08:00:00");
        screen.onBack(chosen);
        screen.findViewById(R.id.rv_bottom).performClick();
        // The order id "nope" has no record, so the backend's error is shown after the failure
        // prefix.
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("预约失败"));
        assertEquals("预约失败:订单不存在", ShadowToast.getTextOfLatestToast());
    }
}
