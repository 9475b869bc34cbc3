/*
 * Drives the booking screens of home nursing v2 under Robolectric, using the helpers inherited
 * from Nurse2ScreenCase (open, laidOut, await, awaitAnswers, next) and the shared test backend.
 * The catalogue opens a service page, and that page's group rows, introduction web view and
 * group-join answer lead on to the patient's details form. The tests then check the form's total,
 * its consumable rule, its count field and its submit path. Submitting ends on the pay screen, and
 * the amount shown there is compared with the order the backend stored. The filled field is shared
 * between the EventBus subscriber and the one test that registers this instance, so it gets a
 * value only while that test holds the registration.
 */
package dranodor.ui.activity.nurse2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import dranodor.R;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.net.res.nurse2.GroupTimeRes;
import dranodor.ui.event.OrderListEvent;
import dranodor.ui.view.nurse2.DeleteDialogPopup;
import modulebase.ui.activity.MBaseWebFlyActivity3;

/** Booking from the catalogue: a service's introduction and group buys, and the patient's details form. */
public class Nurse2BookingScreensTest extends Nurse2ScreenCase {

    /**
     * The last OrderListEvent posted on the default EventBus while this instance is registered;
     * onFilled sets it, and thePatientsDetailsGoBackWithTheDescription reads it after submitting.
     */
    private OrderListEvent filled;

    /** 静脉采血's page, opened from the catalogue. */
    private ServiceDetailsActivity2 bloodTestPage() throws Exception {
        ChooseNurseServiceActivity2 catalogue = open(ChooseNurseServiceActivity2.class, new Intent());
        // Waiting for the catalogue's two services guarantees that position 0 is bound, since
        // findViewHolderForAdapterPosition gives null for a row that is not yet laid out.
        await(() -> laidOut(catalogue, R.id.rc_service).getAdapter().getItemCount() == 2);
        laidOut(catalogue, R.id.rc_service).findViewHolderForAdapterPosition(0).itemView.performClick();
        // next takes the screen that the catalogue started from the row tap and returns it as the
        // service page.
        return next(catalogue, ServiceDetailsActivity2.class);
    }

    @Test
    public void aServiceThatSupportsGroupBuysListsItsOpenGroups() throws Exception {
        ServiceDetailsActivity2 service = bloodTestPage();
        // the expired group (invalidTime passed) is not offered; the open one, dated from today, is
        RecyclerView groups = laidOut(service, R.id.rc_group);
        // Waiting for exactly one row, rather than for any row, is what proves the expired group
        // was left out.
        await(() -> groups.getAdapter().getItemCount() == 1);
        View row = groups.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("差2人", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        // The expected text is built from today's date plus two days with the month-day pattern,
        // so the assertion follows the backend's group that is dated relative to today.
        assertEquals(LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("MM月dd日")),
                ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        // Both the group section and the start-a-group button are visible for this service.
        assertEquals(View.VISIBLE, service.findViewById(R.id.ll_group).getVisibility());
        assertEquals(View.VISIBLE, service.findViewById(R.id.tv_make_list).getVisibility());
    }

    @Test
    public void aServiceShowsItsIntroduction() throws Exception {
        WebView web = bloodTestPage().findViewById(R.id.wb_service);
        // getLastLoadedUrl reports the URL that the web view was last asked to load, which here is
        // the service's introduction page on the backend.
        assertEquals("https://hos1.example/nurse/svc1.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void joiningAGroupChargesItsSlotsFeeOnTheForm() throws Exception {
        ServiceDetailsActivity2 service = bloodTestPage();
        await(() -> laidOut(service, R.id.rc_group).getAdapter().getItemCount() > 0);
        // The group at position 0 is marked as chosen before the popup answers, so joining uses
        // that group.
        service.selectedGroupPosition = 0;
        GroupTimeRes.GroupTimeDe2 slot = new GroupTimeRes.GroupTimeDe2();
        slot.showDate = "2030-01-02";
        slot.showTime = "08:00-10:00";
        slot.fee = 10;
        // the time popup's answer to 去参团
        service.onPopupBack(1112, 0, slot);
        // The popup answer starts the details form, and next returns that form.
        EditInfosActivity2 form = next(service, EditInfosActivity2.class);
        TextView total = form.findViewById(R.id.tv_next);
        // the service 80 and the slot's 10
        await(() -> "确定(￥90.00)".equals(total.getText().toString()));
    }

    @Subscribe
    public void onFilled(OrderListEvent event) {
        // Called by EventBus on the posting thread only while this instance is registered; it
        // keeps the event the form posts on submit.
        filled = event;
    }

    @Test
    public void aPatientIsDeletedThoughAnotherScreensDialogSetItsOwnCode() throws Exception {
        // a requirement list's dialog for taking a patient off a service (code 1045), left unconfirmed
        new DeleteDialogPopup(activity).useSwitchCode();
        // An empty OrderListEvent is passed as the bean, and the backend answers with the single
        // patient, pat1.
        ChooseServicePersonActivity2 persons = open(ChooseServicePersonActivity2.class, new Intent().putExtra("bean", new OrderListEvent()));
        await(() -> laidOut(persons, R.id.rc_person).getAdapter().getItemCount() == 1);
        laidOut(persons, R.id.rc_person).getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // The latest popup window is the delete confirmation that tv_delete opened; tapping
        // bt_confirm on it sends the delete.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_confirm).performClick();
        // This lets the delete request reach the backend before the patient table is checked.
        awaitAnswers();
        // pat1 is gone from the nurse patients table, so the persons screen deleted the patient
        // even though the other dialog had set its own code.
        assertNull(backend.find("nurse", "patients", "id", "pat1"));
    }

    @Test
    public void thePatientsDetailsGoBackWithTheDescription() throws Exception {
        EditInfosActivity2 form = openBloodDrawForm();
        ((EditText) form.findViewById(R.id.et_detail)).setText("复查血常规");
        // The instance is registered only after the form is open and filled, and the finally block
        // unregisters it, so the process-wide default bus keeps no reference to this test.
        EventBus.getDefault().register(this);
        try {
            // tv_next shows the total on the bar that takes the tap
            assertTrue(((View) form.findViewById(R.id.tv_next).getParent()).performClick());
            // A valid submit finishes the form, and the description typed into et_detail arrives
            // in the posted event.
            assertTrue(form.isFinishing());
            assertEquals("复查血常规", filled.getDescription());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The details form of 静脉采血 for patient pat1, once its consumables (after the package counts) are there. */
    private EditInfosActivity2 openBloodDrawForm() throws Exception {
        OrderListEvent order = new OrderListEvent();
        order.classificationDetailId = "svc1";
        order.serviceName = "静脉采血";
        order.setPatientId("pat1");
        EditInfosActivity2 form = open(EditInfosActivity2.class, new Intent().putExtra("bean", order));
        // The consumables label appears only once the form has loaded the service's consumables,
        // so returning any earlier could race with that load.
        await(() -> "静脉采血可选耗材".equals(((TextView) form.findViewById(R.id.tv_tools)).getText().toString()));
        return form;
    }

    @Test
    public void needingConsumablesChargesOnlyTheTickedOnes() throws Exception {
        EditInfosActivity2 form = openBloodDrawForm();
        // needs consumables, but 采血包 (15) is not ticked: the package's 80 alone, and submit asks for one
        form.findViewById(R.id.rb_none).performClick();
        ((EditText) form.findViewById(R.id.et_detail)).setText("复查血常规");
        TextView total = form.findViewById(R.id.tv_next);
        // With 采血包 unticked, the total is the package's 80 alone.
        assertEquals("确定(￥80.00)", total.getText().toString());
        ((View) total.getParent()).performClick();
        // The toast asks for a consumable to be chosen, and the form stays open instead of
        // submitting.
        assertEquals("请选择具体可选耗材", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void plusOnAClearedCountGivesOne() throws Exception {
        EditInfosActivity2 form = openBloodDrawForm();
        EditText count = form.findViewById(R.id.et_number);
        count.setText("");
        // With the count field cleared, the plus button counts from nothing and sets the count to
        // 1.
        form.findViewById(R.id.im_add).performClick();
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void bookingNowChargesTheDoorTimesAndTheDistancesFeePerVisit() throws Exception {
        // 立即预约 of 静脉采血 at 余杭 (30 a visit, as the service charges the distance) at 19:00 (20)
        OrderListEvent order = new OrderListEvent();
        order.classificationDetailId = "svc1";
        order.serviceName = "静脉采血";
        // distanceFlag marks the service as charging the distance, so the address money is added
        // for each visit.
        order.distanceFlag = true;
        order.setPatientId("pat1");
        order.setAddressId("addr2");
        order.setShowAddress("浙江省 杭州市 余杭区");
        order.setAddressMoney(30);
        order.setAdditionalFee(20);
        // The door time is tomorrow at 19:00 in the device's zone, sent as epoch milliseconds in a
        // string.
        order.setDoorDate(String.valueOf(LocalDate.now().plusDays(1).atTime(19, 0)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        // arg0 "3" opens the form in the mode that saves the order at once, as
        // Nurse2PersonOrderTest describes.
        EditInfosActivity2 form = open(EditInfosActivity2.class, new Intent().putExtra("bean", order).putExtra("arg0", "3"));
        await(() -> "静脉采血可选耗材".equals(((TextView) form.findViewById(R.id.tv_tools)).getText().toString()));
        // Four taps on plus take the count from 1 to 5 visits.
        for (int i = 0; i < 4; i++) {
            form.findViewById(R.id.im_add).performClick();
        }
        form.findViewById(R.id.rb_has).performClick();
        ((EditText) form.findViewById(R.id.et_detail)).setText("复查血常规");
        ((CheckBox) form.findViewById(R.id.iv_is_checked)).performClick();
        // five visits: the package 360, and 20 + 30 for each
        TextView total = form.findViewById(R.id.tv_next);
        // 360 + 5 × (20 + 30) = 360 + 250 = 610.
        assertEquals("确定(￥610.00)", total.getText().toString());
        ((View) total.getParent()).performClick();
        // Submitting first opens a web page, and the sign button on that page then leads on to the
        // pay screen.
        await(() -> Shadows.shadowOf(form).peekNextStartedActivity() != null);
        next(form, MBaseWebFlyActivity3.class).findViewById(modulebase.R.id.web_sign_tv).performClick();
        await(() -> Shadows.shadowOf(form).peekNextStartedActivity() != null);
        NursePayActivity pay = next(form, NursePayActivity.class);
        assertEquals("610.00", ((TextView) pay.findViewById(modulebase.R.id.pay_amount_tv)).getText().toString());
        // The newest row of the nurse orders table stores the same 610 as a whole number.
        assertEquals("610", backend.table("nurse", "orders").get(backend.table("nurse", "orders").size() - 1)
                .getAsJsonObject().get("amount").getAsString());
    }
}
