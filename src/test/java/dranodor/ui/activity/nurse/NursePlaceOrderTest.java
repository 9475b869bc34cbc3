/*
 * Places v1 nursing orders through SaveOrderRequest with the fields the basic-info form fills, and
 * checks the totals the backend computes. It also covers the hand-off to the pay screen, refusal
 * of a visit count the package lacks, and joining a shared bill. place and joinShareBill register
 * a callback that sets saved or error, then block until one of them is set. The tests read saved
 * afterwards.
 */
package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;

import dranodor.net.nurse.service.SaveOrderRequest;
import dranodor.net.req.nurse.SaveOrderListReq;
import dranodor.net.res.nurse.SaveOrderRes;
import modulebase.ui.activity.ActivityRouter;
import testing.PageCase;

/** A v1 nursing order is placed with a consumable and handed to the pay screen; it stays unpaid. */
public class NursePlaceOrderTest extends PageCase {

    /**
     * Written by the success callback. joinShareBill sets it back to null before each request, so
     * a second call waits for its own answer; error is never reset.
     */
    private SaveOrderRes saved;
    private String error;

    /**
     * Shorthand with transport "0" and no door date.
     */
    private void place(String amount) throws Exception {
        place(amount, "0", null);
    }

    /**
     * amount is the number of visits ordered. "1", "3" and "5" are the counts the tests use.
     */
    private void place(String amount, String transport, String doorDate) throws Exception {
        SaveOrderRequest request = new SaveOrderRequest(activity);
        SaveOrderListReq req = request.getRequest();
        req.setIsTransportService(transport);
        req.setDoorDate(doorDate);
        req.setLoginUserId(ActivityRouter.getInstance().getUser().id);
        req.setDetailId("svc1");
        req.setAmount(amount);
        req.setPatientId("pat1");
        req.setAddressId("addr1");
        ArrayList<String> tools = new ArrayList<>();
        tools.add("tool1");
        // One consumable, tool1, charged once per visit in the totals below.
        req.setCanChooseConsumablesIdList(tools);
        // as FillInBasicInfoActivity sends it for a service without a questionnaire
        req.setPneumoniaAnswers(new ArrayList<>());
        request.setListener(new SaveOrderRequest.SaveOrderCallback() {
            @Override
            public void onSuccess(Object data) {
                saved = (SaveOrderRes) data;
            }

            @Override
            public void onError(String msg) {
                error = msg;
            }
        });
        request.request();
        // Waits for either callback. A refused order still comes through onSuccess with a non-zero
        // code, which aCountThePackageDoesNotOfferIsRefused reads from saved.
        await(() -> saved != null || error != null);
    }

    @Test
    public void placedOrderReachesThePayScreenAndStaysUnpaid() throws Exception {
        place("1");
        SaveOrderRes.ResDetaisl res = saved.getObj();
        JsonObject order = backend.find("nurse", "orders", "id", res.getId());
        // The backend stores "95". The pay screen shows the same amount with two decimals.
        assertEquals("95", order.get("amount").getAsString());
        // The arguments in the order FillInBasicInfoActivity passes them.
        Intent intent = new Intent().putExtra("arg0", res.getActualPayableChange()).putExtra("arg1", res.getId())
                .putExtra("arg2", res.invalidSeconds + "").putExtra("arg3", res.getIsWelfareUser() + "")
                .putExtra("arg4", "").putExtra("arg5", res.getFreeFlag()).putExtra("arg6", res.getFreeMsg());
        ActivityController<NursePayActivity> controller = Robolectric.buildActivity(NursePayActivity.class, intent).setup();
        NursePayActivity screen = controller.get();
        assertEquals("95.00", ((TextView) screen.findViewById(modulebase.R.id.pay_amount_tv)).getText().toString());
        // The pay request leaves tradeNo on the order while the status stays UNPAID, and the
        // screen does not close itself.
        await(() -> order.has("tradeNo"));
        assertEquals("UNPAID", order.get("status").getAsString());
        assertFalse(screen.isFinishing());
        controller.destroy();
    }

    @Test
    public void aCountThePackageDoesNotOfferIsRefused() throws Exception {
        place("3");
        // The refusal is a code of 1 on a normal answer, not an onError call.
        assertEquals(1, saved.getCode());
    }

    @Test
    public void totalAddsThePartsOfEachVisitAndTheDoorTimesFee() throws Exception {
        // five visits: the package 360, per visit the consumable 15 and the transport 20, the night fee 20
        // of the slot whose start the time screen hands on in epoch milliseconds
        place("5", "1", String.valueOf(LocalDateTime.of(2030, 3, 20, 19, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        assertEquals("555.00", saved.getObj().getActualPayableChange());
    }

    private SaveOrderRes joinShareBill(String groupOrderId) throws Exception {
        saved = null;
        SaveOrderRequest request = new SaveOrderRequest(activity);
        SaveOrderListReq req = request.getRequest();
        req.setLoginUserId(ActivityRouter.getInstance().getUser().id);
        // Some fields are public and are set directly next to the setters. useGroupOrder and
        // useShareBill must run before request() to switch the call.
        req.serviceDetailId = "svc1";
        req.homePatientId = "pat1";
        req.setAmount("5");
        req.setAddressId("addr2");
        req.setCanChooseConsumablesIdList(new ArrayList<>(Collections.singletonList("tool1")));
        // the group slot of the day after tomorrow, which costs 10
        req.doorDate = LocalDate.now().plusDays(2).toString();
        req.doorTimeQuantum = "08:00-10:00";
        req.shareBillOrderId = groupOrderId;
        request.useGroupOrder();
        request.useShareBill();
        request.setListener(new SaveOrderRequest.SaveOrderCallback() {
            public void onSuccess(Object data) { saved = (SaveOrderRes) data; }
            public void onError(String msg) { error = msg; }
        });
        request.request();
        await(() -> saved != null || error != null);
        return saved;
    }

    @Test
    public void joiningASharedBillWaitsUnpaidAndAFullOneRefuses() throws Exception {
        SaveOrderRes joined = joinShareBill("o2003");
        JsonObject order = backend.find("nurse2", "orders", "orderId", joined.getObj().orderId);
        assertEquals("0", order.get("status").getAsString());
        // as the form adds it: the package of five 360, per visit the kit 15, the distance 30 and the slot's 10
        assertEquals(63500, joined.getObj().actuallyAmount);
        // o2004 is already full. The refusal message is read from saved, because it also arrives
        // through onSuccess.
        assertEquals("拼单人数已满", joinShareBill("o2004").msg);
    }
}
