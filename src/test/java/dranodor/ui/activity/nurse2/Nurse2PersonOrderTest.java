/*
 * Saves an order the way the v2 form does in mode "3", by filling SaveOrderRequest's request
 * directly and waiting for its callback. It then opens the demand order list, switches to the 待支付
 * tab and checks that the newest row is this order, still unpaid. Paying from that row opens
 * NursePayActivity with the amount that the save returned. The order number is looked up in the
 * backend by the saved id, because the save's answer is used here only for the id and the amount.
 */
package dranodor.ui.activity.nurse2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

import dranodor.R;
import dranodor.net.nurse.service.SaveOrderRequest;
import dranodor.net.req.nurse.SaveOrderListReq;
import dranodor.net.res.nurse.SaveOrderRes;
import dranodor.ui.activity.nurse.NursePayActivity;
import modulebase.ui.activity.ActivityRouter;

/** An order booked by 立即预约 (the v2 form's save) is one of 我的护理订单's orders, to be paid there. */
public class Nurse2PersonOrderTest extends Nurse2ScreenCase {

    @Test
    public void aBookedNowOrderIsListedUnpaidAndPaidAtItsAmount() throws Exception {
        // 静脉采血 once at 余杭 (30 for the distance) at 19:00 (20), as EditInfosActivity2 saves it in mode "3"
        SaveOrderRequest save = new SaveOrderRequest((what, obj, msg, other) -> { });
        SaveOrderListReq r = save.getRequest();
        r.setServiceAddress("浙江省杭州市余杭区文一西路969号2幢1单元");
        r.setAddressId("addr2");
        r.setDoorDate(String.valueOf(LocalDate.now().plusDays(1).atTime(19, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        r.setDetailId("svc1");
        // An amount of "1" books a single visit.
        r.setAmount("1");
        r.setPatientId("pat1");
        r.setDescription("复查血常规");
        r.setIsMedicalTool("0");
        r.setAddressLongitude("0");
        r.setLoginUserId(ActivityRouter.getInstance().getUser().id);
        r.setIsTransportService("0");
        // The one-element array lets the anonymous callback hand the result back to the test body.
        SaveOrderRes[] saved = new SaveOrderRes[1];
        save.setListener(new SaveOrderRequest.SaveOrderCallback() {
            @Override
            public void onSuccess(Object data) {
                saved[0] = (SaveOrderRes) data;
            }

            @Override
            public void onError(String error) {
            }
        });
        save.request();
        // The request's answer comes in asynchronously, so the test waits until onSuccess has
        // stored it.
        await(() -> saved[0] != null);
        // The service's 80, plus 30 for the distance and 20 for the 19:00 slot, gives 130.00.
        assertEquals("130.00", saved[0].getObj().getActualPayableChange());
        String number = backend.find("nurse", "orders", "id", saved[0].getObj().getId()).get("orderNumber").getAsString();

        NurseOrderActivityDemind2 orders = open(NurseOrderActivityDemind2.class, new Intent());
        awaitAnswers();
        // Switching to the 待支付 tab reloads the list, and awaitAnswers lets that reload finish
        // before the rows are read.
        orders.findViewById(R.id.rl_pay).performClick();
        awaitAnswers();
        RecyclerView list = laidOut(orders, R.id.rc_data);
        // the newest day first, and its newest order first
        View row = ((LinearLayout) list.getChildAt(0).findViewById(R.id.ll_orders)).getChildAt(0);
        assertEquals(number, ((TextView) row.findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        row.findViewById(R.id.tv_pay).performClick();
        NursePayActivity pay = next(orders, NursePayActivity.class);
        // The amount is compared as a number with a zero tolerance, so "130", "130.0" and "130.00"
        // all pass.
        assertEquals(130.0, Double.parseDouble(((TextView) pay.findViewById(modulebase.R.id.pay_amount_tv)).getText().toString()), 0);
    }
}
