/*
 * Covers the refund screen of a service order and the reward list of a served one, all against the
 * backend from PageCase. refund() opens RefundActivity2 for a detail id and waits for tv_tips,
 * which reads 可退金额… when the detail can be refunded and 该订单不可退款 otherwise. pick() opens
 * RewardListActivity2, waits for the expected number of rows, taps one and returns the intent for
 * NursePayActivity22 that the tap started. The pay tests then build that intent into a live pay
 * screen and check that picking a pay way records data without the reward ever being paid.
 */
package dranodor.ui.activity.nurse2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import testing.PageCase;

/** Refund of a service order and the rewards of a served one. */
public class Nurse2RefundScreensTest extends PageCase {

    private RefundActivity2 refund(String detailId) throws Exception {
        Intent intent = new Intent().putExtra("arg0", "2").putExtra("arg2", detailId).putExtra("arg4", "HN1");
        RefundActivity2 screen = Robolectric.buildActivity(RefundActivity2.class, intent).setup().get();
        TextView tips = screen.findViewById(R.id.tv_tips);
        // The tips text is empty until the detail's refund information has loaded, so waiting on
        // it orders everything that follows.
        await(() -> tips.getText().length() > 0);
        return screen;
    }

    @Test
    public void refundIsAppliedWithItsReason() throws Exception {
        RefundActivity2 screen = refund("d2002");
        assertTrue(((TextView) screen.findViewById(R.id.tv_tips)).getText().toString().startsWith("可退金额"));
        ((EditText) screen.findViewById(R.id.et_reason)).setText("时间有变");
        screen.findViewById(R.id.tv_next).performClick();
        await(screen::isFinishing);
        JsonObject detail = backend.find("nurse2", "orders", "orderId", "o2002").getAsJsonArray("details").get(0).getAsJsonObject();
        // Applying the refund moves the order's first detail to status 8 and stores the typed
        // reason.
        assertEquals("8", detail.get("status").getAsString());
        assertEquals("时间有变", detail.get("refundReason").getAsString());
    }

    @Test
    public void servedOrderCannotBeRefunded() throws Exception {
        RefundActivity2 screen = refund("d2001");
        assertEquals("该订单不可退款", ((TextView) screen.findViewById(R.id.tv_tips)).getText().toString());
        screen.findViewById(R.id.tv_next).performClick();
        // Submitting a detail that cannot be refunded only repeats the tip as a toast.
        await(() -> "该订单不可退款".equals(ShadowToast.getTextOfLatestToast()));
    }

    private Intent pick(String orderId, String scene, int row, int rows) throws Exception {
        Intent intent = new Intent().putExtra("arg0", orderId).putExtra("arg1", scene).putExtra("arg2", "n01");
        RewardListActivity2 screen = Robolectric.buildActivity(RewardListActivity2.class, intent).setup().get();
        LinearLayout rewards = screen.findViewById(R.id.ll_rewards);
        // Waiting for the exact row count ensures the row about to be tapped is really there.
        await(() -> rewards.getChildCount() == rows);
        rewards.getChildAt(row).performClick();
        // Tapping a reward row finishes the list screen after it starts the pay screen.
        await(screen::isFinishing);
        Intent pay = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(NursePayActivity22.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    @Test
    public void aPickedTipIsPaidOnThePayScreenAndStaysUnpaid() throws Exception {
        // Served detail d2001 in scene "1" lists three rewards, and the second one is picked.
        Intent pay = pick("d2001", "1", 1, 3);
        assertEquals("1", pay.getStringExtra("arg3"));
        // The pay intent carries the amount in arg0 and the new reward order's id in arg1.
        assertEquals("1000", pay.getStringExtra("arg0"));
        JsonObject tip = backend.find("nurse", "rewardOrders", "id", pay.getStringExtra("arg1"));
        // The reward order is made out to the nurse given as arg2 in pick.
        assertEquals("n01", tip.get("docId").getAsString());
        ActivityController<NursePayActivity22> payScreen = Robolectric.buildActivity(NursePayActivity22.class, pay).setup();
        // scene "1" asks for the pay data once a pay way is picked
        payScreen.get().findViewById(R.id.pay_ali_rl).performClick();
        // tradeNo appears once the pay data has been requested, and the status stays UNPAID
        // because no payment completes.
        await(() -> tip.has("tradeNo"));
        assertEquals("UNPAID", tip.get("status").getAsString());
        payScreen.destroy();
    }

    /** A repay is paid as RepayActivity pays one of payType "666": WeChat and Alipay both get data they read. */
    @Test
    public void aPickedRepayIsPaidOnThePayScreenAndStaysUnpaid() throws Exception {
        // Detail d2002 in scene "666" lists two rows, and the first one is picked.
        Intent pay = pick("d2002", "666", 0, 2);
        assertEquals("1500", pay.getStringExtra("arg0"));
        assertEquals("333", pay.getStringExtra("arg3"));
        JsonObject repay = backend.find("nurse", "catchOrders", "id", pay.getStringExtra("arg1"));
        // The repay order is tied to the detail it was picked from.
        assertEquals("d2002", repay.get("orderId").getAsString());
        ActivityController<NursePayActivity22> payScreen = Robolectric.buildActivity(NursePayActivity22.class, pay).setup();
        NursePayActivity22 screen = payScreen.get();
        screen.findViewById(R.id.pay_wx_rl).performClick();
        // The wait needs both the recorded provider and a closed dialog, so the submit below runs
        // after the request has been answered.
        await(() -> "WECHATPAY".equals(repay.get("payProvider").getAsString()) && !ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        screen.findViewById(R.id.pay_submit_tv).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.pay_ali_rl).performClick();
        await(() -> "ALIPAY".equals(repay.get("payProvider").getAsString()) && !ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.pay_submit_tv).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed Alipay attempt leaves the repay UNPAID.
        assertEquals("UNPAID", repay.get("status").getAsString());
        payScreen.destroy();
    }

    @Test
    public void tipsWaitForTheServiceToEnd() throws Exception {
        // No nurse is passed here, and for the unfinished detail d2002 the list only shows the
        // toast.
        Robolectric.buildActivity(RewardListActivity2.class, new Intent().putExtra("arg0", "d2002").putExtra("arg1", "1")).setup();
        await(() -> "服务完成后才能打赏".equals(ShadowToast.getTextOfLatestToast()));
    }
}
