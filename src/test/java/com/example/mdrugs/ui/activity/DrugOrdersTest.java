/*
 * Tests the drug order screens with Robolectric and the test backend. open builds a screen from
 * string extras. status reads an order's status from the backend's drugOrders records. The tests
 * cover six flows: the order list with confirming receipt and reviewing, details with a refund
 * request, an unpaid order whose payment fails, another user's order, adding a drug to the cart
 * within its stock, and a drug that does not open. The last flow also opens logistics and finishes
 * the order.
 */
package com.example.mdrugs.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.ui.home.OrderPage;
import com.example.mdrugs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.PageCase;

public class DrugOrdersTest extends PageCase {

    /**
     * Extras are named by position: the first argument goes to "arg0", the second to "arg1", and
     * so on.
     */
    private <T extends Activity> T open(Class<T> screen, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the status field of the backend record with that order number, as a string.
     */
    private String status(String orderNumber) {
        return backend.find("home", "drugOrders", "orderNumber", orderNumber).get("status").getAsString();
    }

    @Test
    public void listsTheUsersOrdersAndConfirmsReceipt() throws Exception {
        // The list is reached through the shop row of OrderPage, whose id comes from the
        // healthcare module's R.
        host(new OrderPage(activity));
        activity.findViewById(com.elvitec.pat.mhealthcare.R.id.rl_shop).performClick();
        DrugOrderListActivity screen = Robolectric.buildActivity(DrugOrderListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_data);
        // Five adapter items; the assert at position 4 shows the last item is the "no more orders"
        // footer.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5 && list.getChildCount() > 2);
        assertEquals("待支付", text(list.getChildAt(0), R.id.tv_status));
        assertEquals("￥31.00", text(list.getChildAt(0), R.id.tv_money));
        assertEquals("苯磺酸氨氯地平片", text(list.getChildAt(2), R.id.tv_title));
        list.scrollToPosition(4);
        await(() -> list.findViewHolderForAdapterPosition(4) != null);
        assertEquals("没有更多订单了", ((TextView) list.findViewHolderForAdapterPosition(4).itemView).getText().toString());
        // Scrolled back so that getChildAt(2) again refers to the third order.
        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);

        // The third order's action asks for confirmation; after the confirm, the status reads 待评价
        // and the backend holds 3.
        list.getChildAt(2).findViewById(R.id.tv_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "待评价".equals(text(list.getChildAt(2), R.id.tv_status)));
        assertEquals("3", status("DO2024050802"));

        // The same button now opens the review screen; submitting text moves the backend status to
        // 4.
        list.getChildAt(2).findViewById(R.id.tv_action).performClick();
        DrugEvaluateActivity evaluate = Robolectric.buildActivity(DrugEvaluateActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) evaluate.findViewById(R.id.et_text)).setText("送货很快");
        evaluate.findViewById(R.id.bar_right_tv).performClick();
        await(evaluate::isFinishing);
        assertEquals("4", status("DO2024050802"));
    }

    @Test
    public void detailsShowTheOrderAndApplyForItsRefund() throws Exception {
        DrugOrderDetailsActivity screen = open(DrugOrderDetailsActivity.class, "DO2024050903");
        await(() -> "待发货".equals(text(screen, R.id.tv_status)));
        assertEquals("￥19.60", text(screen, R.id.tv_money3));
        assertEquals("到付", text(screen, R.id.tv_transport_fee_style));
        assertEquals("杭州云帆科技有限公司", text(screen, R.id.tv_bill2));

        // On this order the pay button opens the refund screen.
        screen.findViewById(R.id.tv_pay).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        DrugRefunActivity refund = Robolectric.buildActivity(DrugRefunActivity.class, intent).setup().get();
        refund.findViewById(R.id.bar_right_tv).performClick();
        // An empty reason gives a toast, and the screen stays open.
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.et_text)).setText("买重复了");
        refund.findViewById(R.id.bar_right_tv).performClick();
        await(refund::isFinishing);
        // With a reason entered, the refund screen finishes, the status becomes 7 and the reason
        // is stored.
        assertEquals("7", status("DO2024050903"));
        assertEquals("买重复了", backend.find("home", "drugOrders", "orderNumber", "DO2024050903").get("refundReason").getAsString());
    }

    @Test
    public void anUnpaidOrderOpensItsPaymentAndStaysUnpaid() throws Exception {
        DrugOrderDetailsActivity order = open(DrugOrderDetailsActivity.class, "DO2024051004");
        // Waits for the pay button to read 去付款 before tapping it.
        await(() -> "去付款".equals(text(order, R.id.tv_pay)));
        order.findViewById(R.id.tv_pay).performClick();
        Activity pay = Robolectric.buildActivity(DrugPayActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        assertEquals("￥31.00", text(pay, R.id.pay_amount_tv));
        assertEquals("请在30分钟内完成支付，超时订单自动取消", text(pay, R.id.pay_time_tv));
        pay.findViewById(R.id.pay_submit_tv).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next wait cannot match the toast of the first attempt.
        ShadowToast.reset();
        pay.findViewById(R.id.pay_wx_rl).performClick();
        pay.findViewById(R.id.pay_submit_tv).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Both attempts fail; the backend status stays 0 and the pay screen stays open.
        assertEquals("0", status("DO2024051004"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void anotherUsersOrderIsNotShown() throws Exception {
        open(DrugOrderDetailsActivity.class, "DO2024051005");
        // Opening another user's order only gives the "order does not exist" toast.
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void drugsOfAnOrderAddToTheCartWithinStock() throws Exception {
        DrugOrderDetailsActivity order = open(DrugOrderDetailsActivity.class, "DO2024050601");
        RecyclerView drugs = order.findViewById(R.id.rc_drug);
        await(() -> drugs.getChildCount() == 1);
        android.view.ViewGroup rows = drugs.getChildAt(0).findViewById(R.id.ll_drugs);
        // The second drug row of the order opens its details screen.
        rows.getChildAt(1).performClick();
        DrugDetailsActivity screen = Robolectric.buildActivity(DrugDetailsActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        await(() -> "复方氨酚烷胺片".equals(text(screen, R.id.tv_name)));

        screen.findViewById(R.id.tv_safe).performClick();
        android.widget.PopupWindow safe = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("正品保障", text(safe.getContentView(), R.id.tv_1));

        screen.findViewById(R.id.tv_add_cart).performClick();
        android.widget.PopupWindow add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) add.getContentView().findViewById(R.id.et_number)).setText("9");
        assertEquals("3", text(add.getContentView(), R.id.et_number));
        add.getContentView().findViewById(R.id.im_delete).performClick();
        assertEquals("￥ 19.6", text(add.getContentView(), R.id.tv_price));
        add.getContentView().findViewById(R.id.tv_confirm).performClick();
        await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // After the confirm, the cart record for dr2 holds 3.
        assertEquals(3, backend.find("home", "cart", "drugId", "dr2").get("amount").getAsInt());

        screen.findViewById(R.id.tv_add_cart).performClick();
        // Confirm is tapped on the popup fetched for the first add; this time the result is the
        // 库存不足 toast.
        add.getContentView().findViewById(R.id.tv_confirm).performClick();
        await(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDrugNotSoldInTheAppDoesNotOpen() throws Exception {
        DrugOrderDetailsActivity order = open(DrugOrderDetailsActivity.class, "DO2024050802");
        RecyclerView drugs = order.findViewById(R.id.rc_drug);
        await(() -> drugs.getChildCount() == 1);
        ((android.view.ViewGroup) drugs.getChildAt(0).findViewById(R.id.ll_drugs)).getChildAt(0).performClick();
        // Tapping a drug not sold in the app starts no activity.
        assertNull(shadowOf(order).getNextStartedActivity());
        order.findViewById(R.id.tv_query_logistics).performClick();
        Activity logistics = Robolectric.buildActivity(DrugQueryLogisticsActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        await(() -> "SF1302458871".equals(text(logistics, R.id.tv_express_number)));
        assertEquals("顺丰速运", text(logistics, R.id.tv_express_company));
        order.findViewById(R.id.tv_pay).performClick();
        // The pay button finishes the details screen and leaves the backend status at 3.
        await(order::isFinishing);
        assertEquals("3", status("DO2024050802"));
    }

    /**
     * Same lookup as the Activity overload, for list rows and popup content views.
     */
    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
