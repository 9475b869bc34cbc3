/*
 * Drives NursePayActivity under Robolectric with intents shaped like its callers', then checks the
 * backend's order rows. Opening the screen or choosing a pay method stores a trade number on the
 * order, but its status never becomes paid. consultOrder is static so ServiceEvaluateTest can
 * create its consult order the same way. open keeps the controller in a field so each test can
 * destroy the activity when it ends.
 */
package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import dranodor.net.req.aiConsult.ConsultStartReq;
import modulebase.R;
import modulebase.ui.activity.ActivityRouter;
import testing.PageCase;

/**
 * The pay screen: the amount as the caller gives it, WeChat and Alipay called with what the
 * replacement answers, and nothing paid.
 */
public class NursePayTest extends PageCase {

    /**
     * Set by open and destroyed at the end of each test, so the screen's lifecycle is closed
     * before the next test builds another.
     */
    private ActivityController<NursePayActivity> controller;

    /**
     * setup() runs create, start and resume, so the screen has already sent its first request when
     * it is returned.
     */
    private NursePayActivity open(Intent intent) {
        controller = Robolectric.buildActivity(NursePayActivity.class, intent).setup();
        return controller.get();
    }

    /** A consult order of the logged-in user, saved as the symptom screen saves it; it waits unpaid. */
    static String consultOrder(Backend backend) {
        // Calls the order-save service directly with the logged-in user's id, so the order belongs
        // to the user the screens read. The method returns orderNumber from the response's obj.
        JsonObject save = new JsonObject();
        save.addProperty("service", "smarthos.huimei.order.save");
        save.addProperty("symptomId", "1");
        save.addProperty("loginUserId", ActivityRouter.getInstance().getUser().id);
        return backend.call(save).getAsJsonObject("obj").get("orderNumber").getAsString();
    }

    @Test
    public void consultPayShowsThePriceAndLeavesTheOrderUnpaid() throws Exception {
        String number = consultOrder(backend);
        // as the consult orders' 付款 opens it
        NursePayActivity pay = open(new Intent().putExtra("bean", new ConsultStartReq()).putExtra("arg0", "9.9")
                .putExtra("arg1", number).putExtra("arg2", "0").putExtra("arg3", "444"));
        assertEquals("9.9", ((TextView) pay.findViewById(R.id.pay_amount_tv)).getText().toString());
        JsonObject order = backend.find("consult", "orders", "orderNumber", number);
        // The trade number is written after the screen's asynchronous request, so the test waits
        // for tradeNo before reading the status, which stays "0".
        await(() -> order.has("tradeNo"));
        assertEquals("0", order.get("status").getAsString());
        controller.destroy();
    }

    private NursePayActivity openOrder() throws Exception {
        // Amount "80", order "ord1" and arg2 "900". The method waits for tradeNo and for pending
        // answers, so the tests start clicking on a screen whose data has loaded.
        NursePayActivity pay = open(new Intent().putExtra("arg0", "80").putExtra("arg1", "ord1").putExtra("arg2", "900"));
        await(() -> backend.find("nurse", "orders", "id", "ord1").has("tradeNo"));
        awaitAnswers();
        return pay;
    }

    @Test
    public void wechatIsCalledWithTheFieldsItReads() throws Exception {
        NursePayActivity pay = openOrder();
        pay.findViewById(R.id.pay_wx_rl).performClick();
        // Choosing WeChat shows a loading dialog. Submit is clicked only after it closes, so the
        // pay data has arrived first.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        pay.findViewById(R.id.pay_submit_tv).performClick();
        // The test only checks that the failure toast for missing pay data did not appear. The
        // order's status is still UNPAID afterwards.
        assertNotEquals("获取支付数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals("UNPAID", backend.find("nurse", "orders", "id", "ord1").get("status").getAsString());
        controller.destroy();
    }

    @Test
    public void alipayThatPaysNothingShowsTheFailure() throws Exception {
        NursePayActivity pay = openOrder();
        // No method row is tapped before submit. The failure toast comes after the click, so the
        // test waits for it rather than reading it at once.
        pay.findViewById(R.id.pay_submit_tv).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        controller.destroy();
    }
}
