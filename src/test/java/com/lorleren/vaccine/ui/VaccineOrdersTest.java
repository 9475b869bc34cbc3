/*
 * Drives the vaccine order screens under Robolectric against the in-process backend: the order
 * list with its tabs, and the details screen's cancel, refund, expiry, date change, received and
 * evaluation flows. Each test seeds orders through the backend's save service with the helpers
 * below, then opens the list or a details screen and polls with await until the UI or the stored
 * order row changes. The patient row added before each test supplies the patientId "9001" that
 * order() saves under. Details screens are kept in detailScreens so the teardown can destroy them
 * once the posted work has run.
 */
package com.lorleren.vaccine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.ui.activity.VaccineOrderActivity;
import com.lorleren.vaccine.ui.activity.VaccineOrderDetailsActivity;
import com.lorleren.vaccine.ui.activity.VaccinePayActivity;
import com.lorleren.vaccine.ui.activity.VaccineServiceEvaluateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import backend.VaccineServices;
import modulebase.net.base.HttpSession;
import modulebase.ui.activity.ActivityRouter;
import testing.PageCase;

/** The orders: list with tabs, details with cancel, refund, date change, received, evaluation. */
public class VaccineOrdersTest extends PageCase {

    /**
     * Qualifiers for a 360×640 dp xhdpi screen, used by the tests that assert real layout sizes
     * and on-screen visibility.
     */
    private static final String PHONE = "w360dp-h640dp-xhdpi";

    private String user;
    /**
     * Every details screen a test opens; the teardown pauses, stops and destroys each one.
     */
    private final List<ActivityController<VaccineOrderDetailsActivity>> detailScreens = new ArrayList<>();

    @Before
    public void patient() {
        // The router's current user id, reused as loginUserId in each backend request and on the
        // patient row.
        user = ActivityRouter.getInstance().getUser().id;
        JsonObject p = new JsonObject();
        p.addProperty("id", "9001");
        p.addProperty("loginUserId", user);
        p.addProperty("name", "李小明");
        backend.table("vaccine", "patients").add(p);
    }

    /** Runs what the clicks posted; ButterKnife's click listeners re-enable themselves so. */
    @After
    public void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A details screen left open would answer later tests' order events.
        for (ActivityController<VaccineOrderDetailsActivity> screen : detailScreens) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Builds a backend request from the service name, the current user and fields given as
     * name/value pairs, and sends it with the session token. For example, ask("s", "detailId",
     * "301") sends {service:"s", loginUserId:user, detailId:"301"}. An odd number of fields throws
     * ArrayIndexOutOfBoundsException when fields[i + 1] is read.
     */
    private JsonObject ask(String service, String... fields) {
        JsonObject req = new JsonObject();
        req.addProperty("service", service);
        req.addProperty("loginUserId", user);
        for (int i = 0; i < fields.length; i += 2) {
            req.addProperty(fields[i], fields[i + 1]);
        }
        return backend.call(req, HttpSession.getToken());
    }

    /** The first bookable day of vaccine detailId other than skip, this month or the next. */
    private String bookableDay(String detailId, String skip) {
        // Searches the current month first and then the next one; m runs over 0 and 1 only.
        for (int m = 0; m < 2; m++) {
            JsonObject obj = ask("smarthos.vaccine.appointment.time.list", "detailId", detailId,
                    "month", YearMonth.now().plusMonths(m).toString()).getAsJsonObject("obj");
            for (JsonElement e : obj.getAsJsonArray("appointmentTimeDayList")) {
                JsonObject day = e.getAsJsonObject();
                // A day qualifies when isCloudAppointment is "1" and it differs from skip. A null
                // skip excludes nothing, because equals(null) is false.
                if ("1".equals(day.get("isCloudAppointment").getAsString()) && !day.get("day").getAsString().equals(skip)) {
                    return day.get("day").getAsString();
                }
            }
        }
        // Reached only when neither month lists a qualifying day, so the test fails here instead
        // of saving an order without a date.
        throw new AssertionError("no bookable day");
    }

    /** An order of vaccine 301 (one dose) saved through the replacement's save service, paid when asked. */
    private JsonObject order(boolean paid) {
        return order(paid, "301");
    }

    /**
     * Saves an order for the given vaccine on its first bookable day, optionally marks it paid,
     * and returns the stored row. The tests read status and appointmentDate from this object
     * inside await, expecting it to change as the backend updates the order.
     */
    private JsonObject order(boolean paid, String detailId) {
        String id = ask("smarthos.vaccine.order.save", "detailId", detailId, "patientId", "9001",
                "appointmentDate", bookableDay(detailId, null)).getAsJsonObject("obj").get("id").getAsString();
        if (paid) {
            VaccineServices.markPaid(backend, id);
        }
        return backend.find("vaccine", "orders", "id", id);
    }

    /**
     * Opens the details screen for an order's id, passed as extra "arg0", and records its
     * controller for teardown. It returns only once the order number text is non-empty, which is
     * the sign that the details have loaded.
     */
    private VaccineOrderDetailsActivity details(JsonObject order) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaccineOrderDetailsActivity.class)
                .putExtra("arg0", order.get("id").getAsString());
        detailScreens.add(Robolectric.buildActivity(VaccineOrderDetailsActivity.class, intent).setup());
        VaccineOrderDetailsActivity a = detailScreens.get(detailScreens.size() - 1).get();
        await(() -> text(a, AppResources.Id.tv_order_num).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View popup(int id) {
        // Looks the view up in the most recently shown popup window only, so it must be called
        // after the popup in question has opened.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Lets a frame pass, as the screen draws one; the rows the list then shows. */
    private static int laidOut(RecyclerView list) {
        // Each call advances the main looper's clock by 20 ms. Inside await, the count therefore
        // comes from a fresh layout pass on every poll.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount();
    }

    private static String status(JsonObject order) {
        return order.get("status").getAsString();
    }

    @Test
    @Config(qualifiers = PHONE)
    public void ordersListFiltersByTab() throws Exception {
        // One unpaid and one paid order, so the unfiltered list expects two rows.
        order(false);
        order(true);
        VaccineOrderActivity orders = Robolectric.buildActivity(VaccineOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(AppResources.Id.rc_data);
        await(() -> list.getAdapter().getItemCount() == 2);
        // The lists take the screen's height below the tabs.
        View pager = orders.findViewById(AppResources.Id.vp);
        // The pager's bottom edge must meet its parent's height.
        assertEquals(((View) pager.getParent()).getHeight(), pager.getBottom());
        // The rl_pay tab narrows the list to one of the two orders, and rl_cancer then narrows it
        // to none.
        orders.findViewById(AppResources.Id.rl_pay).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        orders.findViewById(AppResources.Id.rl_cancer).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void unpaidOrderIsCancelledWithAReason() throws Exception {
        JsonObject order = order(false);
        VaccineOrderDetailsActivity a = details(order);
        a.findViewById(AppResources.Id.tv_refund).performClick();
        // Confirming with the reason still empty must be refused with a toast, and the popup stays
        // open for the retry below.
        popup(AppResources.Id.tv_confirm).performClick();
        assertEquals("请输入理由", ShadowToast.getTextOfLatestToast());
        ((EditText) popup(AppResources.Id.et_reason)).setText("行程有变");
        popup(AppResources.Id.tv_confirm).performClick();
        await(() -> text(a, AppResources.Id.tv_status).equals("已取消"));
        // The stored order must end with status "5" once the details read 已取消.
        assertEquals("5", status(order));
    }

    @Test
    public void expiredUnpaidOrderOffersNoRefund() throws Exception {
        VaccineOrderDetailsActivity a = details(order(false));
        assertTrue(a.findViewById(AppResources.Id.tv_refund).isShown());
        // Advancing the main looper 901 seconds runs any delayed messages due in that span. After
        // that the unpaid order must read 已过期 and its cancel button must be hidden.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(901));
        assertEquals("已过期", text(a, AppResources.Id.tv_status));
        assertFalse(a.findViewById(AppResources.Id.tv_refund).isShown());
    }

    @Test
    public void paidOrderIsRefunded() throws Exception {
        JsonObject order = order(true);
        VaccineOrderDetailsActivity a = details(order);
        View refund = a.findViewById(AppResources.Id.tv_refund);
        assertTrue(refund.isShown());
        assertEquals("申请退款", text(a, AppResources.Id.tv_refund));
        refund.performClick();
        ((EditText) popup(AppResources.Id.et_reason)).setText("不想接种了");
        popup(AppResources.Id.tv_confirm).performClick();
        // Waits until the stored status is no longer "1", meaning the backend has acted on the
        // request.
        await(() -> !status(order).equals("1"));
        // The reloaded details list the refund.
        RecyclerView refunds = a.findViewById(AppResources.Id.rc_refund);
        // The refund list must become visible and lay out exactly one row, whose tv_reason then
        // carries the text typed above.
        await(() -> refunds.isShown() && laidOut(refunds) == 1);
        assertEquals("不想接种了", ((TextView) refunds.getChildAt(0).findViewById(AppResources.Id.tv_reason)).getText().toString());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void multiDoseDetailsFitAPhoneScreen() throws Exception {
        // Vaccine 305 takes three doses.
        VaccineOrderDetailsActivity a = details(order(true, "305"));
        RecyclerView doses = a.findViewById(AppResources.Id.rc_data);
        // Vaccine 305 is expected to lay out one row per dose, three in all.
        await(() -> laidOut(doses) == 3);
        for (int i = 0; i < 3; i++) {
            View row = doses.getChildAt(i);
            assertEquals(doses.getWidth(), row.getWidth());
            // Each dose row must span the list's full width, with its description on a single
            // line.
            assertEquals(1, ((TextView) row.findViewById(AppResources.Id.tv_des)).getLineCount());
        }
        // 我已接种 stays on screen; the rest of the order scrolls into sight.
        assertTrue(a.findViewById(AppResources.Id.tv_pay).getGlobalVisibleRect(new Rect()));
        View address = a.findViewById(AppResources.Id.tv_address);
        assertFalse(address.getGlobalVisibleRect(new Rect()));
        // Asking the address's own bounds onto the screen makes the enclosing scroll view bring it
        // into sight, which the next check confirms.
        address.requestRectangleOnScreen(new Rect(0, 0, address.getWidth(), address.getHeight()), true);
        assertTrue(address.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void alipayFailureLeavesTheOrderUnpaid() throws Exception {
        JsonObject order = order(false);
        details(order).findViewById(AppResources.Id.tv_pay).performClick();
        // Clicking pay starts the pay screen. Its intent is taken from the application's
        // started-activity queue and built by hand, because Robolectric does not launch it.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VaccinePayActivity pay = Robolectric.buildActivity(VaccinePayActivity.class, intent).setup().get();
        // The 服务站订单 row is for post-station admins only.
        assertFalse(pay.findViewById(AppResources.Id.pay_station_rl).isShown());
        // Picking Alipay fetches the pay string behind the loading cover.
        pay.findViewById(AppResources.Id.pay_ali_rl).performClick();
        // Waits for the latest dialog, the loading cover, to close before submitting.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        pay.findViewById(AppResources.Id.pay_submit_tv).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the stored status must still be "0".
        assertEquals("0", status(order));
    }

    @Test
    public void vaccinatedFromTheListReloadsIt() throws Exception {
        order(true);
        VaccineOrderActivity orders = Robolectric.buildActivity(VaccineOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(AppResources.Id.rc_data);
        await(() -> laidOut(list) == 1);
        // The row's tv_pay opens a confirm dialog, and its positive button reports the dose as
        // received.
        list.getChildAt(0).findViewById(AppResources.Id.tv_pay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Its only dose is in: the reloaded row shows the order done.
        await(() -> laidOut(list) == 1 && ((TextView) list.getChildAt(0).findViewById(AppResources.Id.tv_status)).getText().toString().equals("已完成"));
    }

    @Test
    public void paidOrderMovesToAnotherDay() throws Exception {
        JsonObject order = order(true);
        String before = order.get("appointmentDate").getAsString();
        VaccineOrderDetailsActivity a = details(order);
        a.findViewById(AppResources.Id.tv_change_time).performClick();
        RecyclerView days = (RecyclerView) popup(AppResources.Id.rc_date);
        await(() -> days.getAdapter() != null);
        // The popup's list is measured and laid out by hand at 480×2000 px so its view holders
        // exist. findViewHolderForAdapterPosition returns null for positions with no bound holder.
        days.measure(0, 0);
        days.layout(0, 0, 480, 2000);
        // The first bookable day other than the current appointment, so the move always lands on a
        // different date.
        String target = bookableDay("301", before);
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            TextView cell = days.findViewHolderForAdapterPosition(i).itemView.findViewById(AppResources.Id.tv_date);
            // Each cell shows only the day-of-month part, so it is matched against the target's
            // ending. For example, a cell reading "15" matches a target ending in "-15". The loop
            // stops at the first match.
            if (target.endsWith("-" + cell.getText())) {
                cell.performClick();
                break;
            }
        }
        popup(AppResources.Id.tv_confirm).performClick();
        await(() -> !order.get("appointmentDate").getAsString().equals(before));
        // The backend must store exactly the chosen day.
        assertEquals(target, order.get("appointmentDate").getAsString());
    }

    @Test
    public void receivedOrderIsEvaluated() throws Exception {
        JsonObject order = order(true);
        VaccineOrderDetailsActivity a = details(order);
        a.findViewById(AppResources.Id.tv_pay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming receipt must set the stored status to "3" before the details flip to 已完成.
        await(() -> status(order).equals("3"));

        await(() -> text(a, AppResources.Id.tv_status).equals("已完成"));
        // Once the order reads 已完成, tv_pay opens the evaluation screen. Its started intent is
        // built by hand as for the pay screen.
        a.findViewById(AppResources.Id.tv_pay).performClick();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = app.getNextStartedActivity();
        VaccineServiceEvaluateActivity evaluate = Robolectric.buildActivity(VaccineServiceEvaluateActivity.class, intent).setup().get();
        // Waits for the tag text to load before submitting, so the refused submit below is down to
        // the missing rating alone.
        await(() -> text(evaluate, AppResources.Id.tv_tags).length() > 0);
        evaluate.findViewById(AppResources.Id.tv_submit).performClick();
        await(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));
        // No star is shown on the details before an evaluation exists.
        assertFalse(a.findViewById(AppResources.Id.iv_1).isShown());
        ((RatingBar) evaluate.findViewById(AppResources.Id.rb_star)).setRating(4);
        evaluate.findViewById(AppResources.Id.tv_submit).performClick();
        // A rated submit finishes the evaluation screen and must add exactly one evaluation row.
        await(evaluate::isFinishing);
        assertEquals(1, backend.table("vaccine", "evaluations").size());
        assertNotEquals(0, text(evaluate, AppResources.Id.tv_tags).length());
        // The details reload and show four stars.
        await(() -> a.findViewById(AppResources.Id.iv_4).isShown());
        // Four stars means iv_4 is shown while iv_5 stays hidden.
        assertFalse(a.findViewById(AppResources.Id.iv_5).isShown());
    }
}
