/*
 * Checks NursePayActivity22 on a v2 order, along with the unpaid tab, the pay-success screen and
 * the refund-person chooser. Picking WeChat or Alipay makes the screen request pay data, and the
 * backend records that choice as payProvider on the order. The WeChat submit raises no toast,
 * while the Alipay submit under Robolectric ends in 支付失败 and leaves the order unpaid. The
 * unpaid-tab test marks the order paid on the backend between two tab taps to see the list shrink.
 * The refund chooser's result comes back through EventBus into the chosen field, which is filled
 * only while that test is registered.
 */
package dranodor.ui.activity.nurse2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import backend.Nurse2Services;
import dranodor.R;
import dranodor.net.res.nurse.PersonRes;
import dranodor.ui.event.AddressEvent;
import dranodor.ui.activity.nurse2.team.NurseOrderActivityTeam2;
import testing.PageCase;

/** Paying a v2 order (which never completes here) and choosing whom a refund is for. */
public class Nurse2PayScreensTest extends PageCase {

    /**
     * The list that ChooseRefundPersonActivity2 posted on the default bus, received by onChosen.
     */
    private ArrayList<?> chosen;

    @Test
    public void weChatGetsTheFieldsItReadsAndAFailedAlipayShowsItsFailure() throws Exception {
        JsonObject order = backend.find("nurse2", "orders", "orderId", "o2002");
        // Status "0" makes o2002 an unpaid order again before the pay screen loads it.
        order.addProperty("status", "0");
        // arg0 carries the amount, as the zero-amount test passes "0" there; arg1 is the order id.
        Intent intent = new Intent().putExtra("arg0", "11000").putExtra("arg1", "o2002").putExtra("arg2", "900");
        ActivityController<NursePayActivity22> controller = Robolectric.buildActivity(NursePayActivity22.class, intent).setup();
        NursePayActivity22 screen = controller.get();
        // the screen's own first pay request is answered before WeChat is picked
        awaitAnswers();
        screen.findViewById(R.id.pay_wx_rl).performClick();
        // Waiting for the latest dialog to close means the request that picking WeChat sent has
        // been answered.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("WECHATPAY", order.get("payProvider").getAsString());
        // Resetting clears earlier toasts, so the null check below covers only the submit.
        ShadowToast.reset();
        screen.findViewById(R.id.pay_submit_tv).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.pay_ali_rl).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("ALIPAY", order.get("payProvider").getAsString());
        screen.findViewById(R.id.pay_submit_tv).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed Alipay attempt leaves the order's status at "0", and the screen stays open.
        assertEquals("0", order.get("status").getAsString());
        assertFalse(screen.isFinishing());
        // Destroying the controller ends the activity so that it does not outlive the test.
        controller.destroy();
    }

    @Test
    public void aZeroAmountIsNotPaidJustByOpeningThePayScreen() throws Exception {
        backend.find("nurse2", "orders", "orderId", "o2002").addProperty("status", "0");
        Intent intent = new Intent().putExtra("arg0", "0").putExtra("arg1", "o2002").putExtra("arg2", "900");
        ActivityController<NursePayActivity22> controller = Robolectric.buildActivity(NursePayActivity22.class, intent).setup();
        awaitAnswers();
        // Running the main looper two seconds ahead executes any delayed tasks, so a delayed
        // automatic pay or finish would have shown up by now.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void aPaidOrderLeavesTheUnpaidTab() throws Exception {
        backend.find("nurse2", "orders", "orderId", "o2002").addProperty("status", "0");
        NurseOrderActivityTeam2 screen = Robolectric.buildActivity(NurseOrderActivityTeam2.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_data);
        // two days of v2 orders and four of personal (v1) orders; ord1 of those waits unpaid too
        await(() -> list.getAdapter().getItemCount() == 6);
        screen.findViewById(R.id.rl_pay).performClick();
        // The unpaid tab shows o2002 and ord1.
        await(() -> list.getAdapter().getItemCount() == 2);
        Nurse2Services.markPaid(backend, "o2002");
        // Tapping the tab again reloads the list from the backend, where o2002 is now paid, so
        // only ord1's day is left.
        screen.findViewById(R.id.rl_pay).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void paySuccessOpensTheOrderDetails() {
        AddressEvent paid = new AddressEvent();
        // The AddressEvent's fields carry the order's data here: cityCode holds the order id,
        // detail holds the scene and provinceCode holds the order number.
        paid.cityCode = "o2003";
        paid.detail = "ORGANIZATION";
        paid.provinceCode = "HN202405302003";
        PaySuccessfulActivity2 screen = Robolectric.buildActivity(PaySuccessfulActivity2.class,
                new Intent().putExtra("bean", paid)).setup().get();
        assertEquals("HN202405302003", ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());
        // With no address set, the screen shows 暂无.
        assertEquals("暂无", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
        screen.findViewById(R.id.tv_details).performClick();
        // The details button starts NurseOrderDetailsActivity2 for o2003 and finishes the success
        // screen.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NurseOrderDetailsActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("o2003", next.getStringExtra("arg0"));
        assertTrue(screen.isFinishing());
    }

    @Subscribe
    public void onChosen(ArrayList<PersonRes.PersonDetails> persons) {
        // EventBus calls this only while this instance is registered; it stores the persons that
        // the chooser posts.
        chosen = persons;
    }

    @Test
    public void refundPersonsAreAllChosenWithSelectAll() throws Exception {
        ArrayList<PersonRes.PersonDetails> persons = new ArrayList<>();
        persons.add(new PersonRes.PersonDetails());
        persons.add(new PersonRes.PersonDetails());
        Intent intent = new Intent().putExtra("bean", persons);
        ChooseRefundPersonActivity2 screen = Robolectric.buildActivity(ChooseRefundPersonActivity2.class, intent).setup().get();
        // Registering after setup means only the list posted by tapping next reaches onChosen.
        EventBus.getDefault().register(this);
        try {
            ((CheckBox) screen.findViewById(R.id.cb_all)).performClick();
            screen.findViewById(R.id.tv_next).performClick();
            // Both persons come back ticked, and the chooser's list still holds both rows.
            assertEquals(2, chosen.size());
            for (Object person : chosen) {
                assertTrue(((PersonRes.PersonDetails) person).isChoosed);
            }
            assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rc_tips)).getAdapter().getItemCount());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
