/*
 * Tests fill the demand cart directly through AddRequirementRequest and then open
 * RequirementListActivity2 to check what it shows. add sends one request per service for address
 * addr1 and patient pat1 at a fixed door time, and returns once either callback has answered. The
 * first test checks the single row, its price and time, then clears the cart through a
 * confirmation popup. The second adds two services and taps the same coupon twice to show that the
 * second tap removes the discount. Each test builds its own controller and destroys it at the end.
 */
package dranodor.ui.activity.nurse2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dranodor.R;
import dranodor.net.nurse.service2.AddRequirementRequest;
import dranodor.net.req.nurse2.AddRequirementReq;
import modulebase.ui.activity.ActivityRouter;
import testing.PageCase;

/** The demand cart: a catalogue service booked for the user's own address and patient, its door hour, and clearing it. */
public class RequirementCartTest extends PageCase {

    /** 加入需求单 of a service for the user's own address and patient. */
    private void add(String serviceId) throws Exception {
        // Either callback fills this slot, so add returns whether the request succeeded or failed.
        Object[] answer = new Object[1];
        AddRequirementRequest save = new AddRequirementRequest(activity);
        AddRequirementReq req = save.getRequest();
        // The logged-in user's id is used so the cart screen, which lists that user's cart, shows
        // this entry.
        req.loginUserId = ActivityRouter.getInstance().getUser().id;
        req.addressId = "addr1";
        req.homePatientId = "pat1";
        req.doorDate = "2030-01-02 14:00:00";
        req.serviceDetailId = serviceId;
        save.setListener(new AddRequirementRequest.AddRequirementCallback() {
            public void onSuccess(Object o) { answer[0] = o; }
            public void onError(String e) { answer[0] = e; }
        });
        save.request();
        await(() -> answer[0] != null);
    }

    @Test
    public void cartListsTheAddedServiceAndClearingEmptiesIt() throws Exception {
        add("svc1");

        ActivityController<RequirementListActivity2> controller = Robolectric.buildActivity(RequirementListActivity2.class).setup();
        RequirementListActivity2 screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rc_data);
        // Rows and price arrive later, so each is waited for before the door time is read.
        await(() -> list.getAdapter().getItemCount() == 1);
        TextView price = screen.findViewById(R.id.tv_price);
        await(() -> "¥80".equals(price.getText().toString()));
        // The door time 2030-01-02 14:00:00 is shown without year or seconds.
        assertEquals("01月02日 14:00", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());

        screen.findViewById(R.id.bar_right_tv).performClick();
        // Clearing only happens once the popup's confirm button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_confirm).performClick();
        // An emptied cart shows the empty view and hides the list.
        await(() -> screen.findViewById(R.id.rL_empty).isShown());
        assertFalse(list.isShown());
        controller.destroy();
    }

    @Test
    public void aCouponTappedAgainIsNoLongerTakenOff() throws Exception {
        add("svc1");
        add("svc2");
        ActivityController<RequirementListActivity2> controller = Robolectric.buildActivity(RequirementListActivity2.class).setup();
        RequirementListActivity2 screen = controller.get();
        // the total, beside 提交订单 (each row has a price of its own)
        TextView price = ((View) screen.findViewById(R.id.tv_next).getParent()).findViewById(R.id.tv_price);
        TextView coupon = screen.findViewById(R.id.tv_coupon);
        // The coupon label ends with 张可用 once coupons are loaded; the full price is read only
        // after that, so it is the undiscounted total.
        await(() -> coupon.getText().toString().endsWith("张可用"));
        String full = price.getText().toString();
        for (int tap = 0; tap < 2; tap++) {
            screen.findViewById(R.id.rl_coupon).performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            RecyclerView coupons = popup.findViewById(R.id.rc_data);
            // The popup's list is measured and laid out by hand so that its first row exists as a
            // child to click.
            coupons.measure(0, 0);
            coupons.layout(0, 0, 1000, 1000);
            coupons.getChildAt(0).findViewById(R.id.rl_coupon).performClick();
            popup.findViewById(R.id.tv_confirm).performClick();
            if (tap == 0) {
                // After the first tap the total must differ from the full price, showing the
                // coupon was applied.
                assertNotEquals(full, price.getText().toString());
            }
        }
        // the second tap unticks the coupon: the whole amount is charged again
        assertEquals(full, price.getText().toString());
        // Destroying the controller ends the screen before the next test.
        controller.destroy();
    }
}
