/*
 * Tests the express payment of prescription drugs in two ways. The first test goes through
 * PrescriptionDrugPayActivity as the Mine screen opens it, picking an address, a delivery way, a
 * shared parcel, points and WeChat Pay, and then checks the stored order. The second calls
 * ExpressPayRequest directly through payAnswer to show which payments the backend refuses. The
 * shown total follows each choice: 35.6 for the drugs, 47.6 with the first delivery way, back to
 * 35.6 once the parcel is shared, and 32.0 with points.
 */
package mroom.ui.activity.prescription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import modulebase.ui.activity.ActivityRouter;
import modulebase.util.common.IntentUtil;
import mroom.R;
import mroom.ScreenCase;
import mroom.net.manager.express.ExpressPayRequest;

public class PrescriptionDrugPayActivityTest extends ScreenCase {

    /**
     * Returns null until a popup has been shown, so await can poll for it.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    @Test
    public void paysTheFirstWaitingOrderSentWithAnotherParcelWithPoints() throws Exception {
        // As Mine's 我的处方支付 opens it.
        IntentUtil.startActivity(ActivityRouter.getInstance().getActivityClass("PrescriptionDrugPayActivity"), "", "1");
        PrescriptionDrugPayActivity pay = started();
        View root = pay.getWindow().getDecorView();
        await(() -> "35.6".equals(text(root, R.id.pat_num_tv)));
        assertEquals("阿司匹林肠溶片 x2  35.60", text(root, R.id.express_drugs_tv));
        pay.findViewById(R.id.pay_submit_tv).performClick();
        // Submitting without an address only toasts; nothing is sent.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.express_addr_tv).performClick();
        Activity addresses = started();
        RecyclerView rc = addresses.findViewById(R.id.rc);
        await(() -> rc.findViewHolderForAdapterPosition(1) != null);
        // The second address is ad2, as the stored order shows later.
        rc.findViewHolderForAdapterPosition(1).itemView.performClick();
        pay.findViewById(R.id.express_way_tv).performClick();
        await(() -> popup() != null && popup().findViewById(R.id.lv) != null);
        ((ListView) popup().findViewById(R.id.lv)).performItemClick(null, 0, 0);
        // The first delivery way adds 12.0: 35.6 becomes 47.6.
        await(() -> "47.6".equals(text(root, R.id.pat_num_tv)));

        // Going with 二甲双胍缓释片's parcel, no delivery fee is due.
        pay.findViewById(R.id.express_package_tv).performClick();
        RecyclerView packages = popup().findViewById(R.id.rc_package);
        await(() -> packages.findViewHolderForAdapterPosition(0) != null);
        packages.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> "35.6".equals(text(root, R.id.pat_num_tv)));
        pay.findViewById(R.id.price_integral_rl).performClick();
        // The points take 3.6 off, and the total is set at once with no request, so it is asserted
        // without await.
        assertEquals("32.0", text(root, R.id.pat_num_tv));
        pay.findViewById(R.id.pay_option_wx_rl).performClick();
        pay.findViewById(R.id.pay_submit_tv).performClick();

        await(() -> backend.find("home", "expressOrders", "id", "ex1").has("payAmount"));
        JsonObject order = backend.find("home", "expressOrders", "id", "ex1");
        assertEquals("ad2", order.get("addressId").getAsString());
        assertEquals("ex4", order.get("packageId").getAsString());
        // Amounts are stored in cents: 3200 is the 32.0 shown.
        assertEquals(3200, order.get("payAmount").getAsInt());
        assertEquals("WECHATPAY", order.get("payProvider").getAsString());
        assertEquals("0", order.get("status").getAsString());
        // Unregisters the pay screen from the default EventBus, which lives through every test in
        // the JVM, so it can't take events meant for later tests.
        EventBus.getDefault().unregister(pay);
    }

    private String payAnswer(String orderId, String deliveryName, String packageId, int integral) throws Exception {
        String[] answer = new String[1];
        // The listener's what of 7071 is taken as success and turned into "ok"; any other answer
        // returns its message.
        new ExpressPayRequest((what, obj, msg, other) -> answer[0] = what == 7071 ? "ok" : msg)
                .request(orderId, "ad1", deliveryName, packageId, "ALIPAY", null, integral);
        await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void anOrderOnItsWayOrWithoutAWayOrWithTooManyPointsIsNotPaid() throws Exception {
        assertEquals("订单不存在或已支付", payAnswer("ex2", "顺丰快递", null, 0));
        assertEquals("请选择配送方式", payAnswer("ex1", null, null, 0));
        // A parcel without a delivery way is refused just like neither.
        assertEquals("请选择配送方式", payAnswer("ex1", null, "ex1", 0));
        assertEquals("积分不足", payAnswer("ex1", "顺丰快递", null, 400));
        assertEquals("ok", payAnswer("ex1", "中国邮政", null, 100));
        // 3560 for the drugs plus 600 for 中国邮政 minus 100 for the 100 points gives the stored 4060.
        assertEquals(3560 + 600 - 100, backend.find("home", "expressOrders", "id", "ex1").get("payAmount").getAsInt());
    }
}
