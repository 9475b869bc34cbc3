/*
 * Opens four Mine-tab screens by their router route names, as the tab does, and waits for each
 * list to fill. It then checks the rows the adapters bind. The coupon-option test registers the
 * test object on the default EventBus only around one row click. While registered, onBack collects
 * the DiscountsEvent that the click posts, and the test reads what came back.
 */
package mmine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import mmine.R;
import modulebase.ui.activity.ActivityRouter;
import modulebase.ui.event.DiscountsEvent;
import testing.PageCase;

/** The Mine tab's points, payments and coupons routes, opened as the tab opens them. */
public class MineRecordsTest extends PageCase {

    /**
     * Filled only while the test is registered on the default bus; the last test reads its first
     * entry.
     */
    private final List<DiscountsEvent> picked = new ArrayList<>();

    /**
     * EventBus finds this method through the annotation when the test registers itself. It runs on
     * the posting thread by default, so the event is already in the list when performClick
     * returns.
     */
    @Subscribe
    public void onBack(DiscountsEvent event) {
        picked.add(event);
    }

    private ListView open(String route) throws Exception {
        // Looks the screen class up by route and builds it with an explicit intent through create,
        // start and resume. asSubclass fails at once if the route names a class that is not an
        // Activity.
        Class<?> screen = ActivityRouter.getInstance().getActivityClass(route);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        ListView list = activity.findViewById(R.id.lv);
        // Rows are bound after the screen loads its data, so the test polls until at least one
        // child is laid out.
        await(() -> list.getChildCount() > 0);
        return list;
    }

    /** Row i as the list binds it, shown or scrolled off. */
    private static View row(ListView list, int i) {
        // Asks the adapter for a fresh view with no recycled one. Rows outside the laid-out
        // children can be checked this way, unlike with getChildAt.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    @Test
    public void pointsRecordsNewestFirstWithTheirSigns() throws Exception {
        // Five records. The first row's operation type and signed change are checked, then the
        // second row's negative change.
        ListView list = open("MMineIntegralActivity2");
        assertEquals(5, list.getCount());
        assertEquals("积分退还", text(list, 0, R.id.integral_operation_type_tv));
        assertEquals("+10", text(list, 0, R.id.integral_change_score_tv));
        assertEquals("-50", text(list, 1, R.id.integral_change_score_tv));
    }

    @Test
    public void paymentRecordsShowProjectKindAndAmount() throws Exception {
        // Three records. Row 0 carries a status text, and row 1 carries a type text and an amount
        // with two decimals.
        ListView list = open("MMinePayRecordActivity");
        assertEquals(3, list.getCount());
        assertEquals("退款", text(list, 0, R.id.pat_status_tv));
        assertEquals("上门护理订单支付", text(list, 1, R.id.pay_type_tv));
        assertEquals("198.00", text(list, 1, R.id.pay_tv));
    }

    @Test
    public void couponsShowUsedAndExpiredAndTheirTerms() throws Exception {
        ListView list = open("MMineDiscountsActivity");
        assertEquals(4, list.getCount());
        // Row 0 keeps the state icon hidden, and rows 2 and 3 show it.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.valid_state_iv).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.valid_state_iv).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.valid_state_iv).getVisibility());
        // The tap goes through getChildAt, so row 1 must be laid out. AlertDialog has no getter
        // for its message, so the terms are read through the Robolectric shadow.
        list.getChildAt(1).findViewById(R.id.details_tv).performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowMessage(terms).startsWith("满100.0元减20.0元"));
    }

    @Test
    public void couponPickedForAPaymentGoesBackToThePayScreen() throws Exception {
        ListView list = open("MMineDiscountOptionActivity");
        // the used and the expired coupons cannot be picked
        assertEquals(2, list.getCount());
        // Registered only around the click and unregistered in finally, so a failing click does
        // not leave this test subscribed for later posts.
        EventBus.getDefault().register(this);
        try {
            list.getChildAt(1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // One event comes back, carrying the picked coupon's type, id and price; the price is
        // compared as the integer 2000.
        assertEquals(1, picked.get(0).type);
        assertEquals("cpn2", picked.get(0).id);
        assertEquals(2000, picked.get(0).price);
        // Picking a coupon also finishes the option screen.
        assertTrue(((Activity) list.getContext()).isFinishing());
    }

    private static String shadowMessage(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }
}
