/*
 * Tests drive the post-station team screens as a station administrator: before each test the
 * router's user becomes u3 with the admin flag set. Screens are opened through the base class's
 * open and next, so each started screen is first checked to be the expected class and is destroyed
 * after the test. One test saves a requirement through AddRequirementRequest and then reads it
 * back on the team home screen. The others follow the home screen's bar button to team orders, add
 * a patient to a station's group, and refund only some persons of a team order.
 */
package dranodor.ui.activity.nurse2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.nurse.service2.AddRequirementRequest;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.ui.activity.nurse2.team.ChooseServicePersonActivity3;
import dranodor.ui.activity.nurse2.team.NurseOrderActivityTeam2;
import dranodor.ui.activity.nurse2.team.TeamMainActivity2;
import dranodor.ui.event.OrderListEvent;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ActivityRouter;

/** The team (post-station) screens, as the station admin (u3) uses them. */
public class Nurse2TeamScreensTest extends Nurse2ScreenCase {

    @Before
    public void asStationAdmin() {
        // The router's own user object is changed in place, so every screen opened later in the
        // test reads u3 and the admin flag.
        UserPat user = ActivityRouter.getInstance().getUser();
        user.id = "u3";
        user.postStationAdmin = true;
    }

    @Test
    public void teamHomeKeepsTheSlotsHourAndBooksOn() throws Exception {
        // A one-element array lets the anonymous callback hand back its result; both onSuccess and
        // onError fill it, so the wait below ends on either outcome.
        Object[] answer = new Object[1];
        AddRequirementRequest save = new AddRequirementRequest(activity);
        AddRequirementReq req = save.getRequest();
        req.loginUserId = "u3";
        req.addressId = "addr3";
        // A team booking names several patients as one comma-separated string (pat2 and pat3),
        // unlike the single homePatientId of a personal booking.
        req.homePatientIds = "pat2,pat3";
        req.poststationId = "ps01";
        req.doorDate = "2030-01-02 09:00:00";
        req.serviceDetailId = "svc1";
        save.useOrganizationAdd();
        save.setListener(new AddRequirementRequest.AddRequirementCallback() {
            public void onSuccess(Object o) { answer[0] = o; }
            public void onError(String e) { answer[0] = e; }
        });
        save.request();
        // Waits until one of the two callbacks has stored an answer.
        await(() -> answer[0] != null);

        TeamMainActivity2 home = open(TeamMainActivity2.class, new Intent());
        TextView time = home.findViewById(R.id.tv_time);
        // The home screen fills its time field later, so the assertion waits for non-empty text
        // rather than reading it at once.
        await(() -> time.getText().length() > 0);
        // The saved door date 2030-01-02 09:00:00 is shown as month, day and hour:minute; the year
        // and seconds are dropped.
        assertEquals("01月02日 09:00", time.getText().toString());
        assertEquals("城东社区护理驿站", ((TextView) home.findViewById(R.id.tv_team)).getText().toString());
        home.findViewById(R.id.rv_bottom).performClick();
        ChooseNurseServiceActivity2 catalogue = next(home, ChooseNurseServiceActivity2.class);
        // The catalogue receives the station as an OrderListEvent under "bean", and its insId is
        // the ps01 saved as poststationId above.
        assertEquals("ps01", ((OrderListEvent) catalogue.getIntent().getSerializableExtra("bean")).insId);
    }

    @Test
    public void teamOrdersOpenFromTheTeamHome() {
        TeamMainActivity2 home = open(TeamMainActivity2.class, new Intent());
        home.findViewById(R.id.bar_right_tv).performClick();
        // next fails here unless the bar button's click started NurseOrderActivityTeam2.
        next(home, NurseOrderActivityTeam2.class);
    }

    @Test
    public void aPatientAddedInAStationIsListedInItsGroup() throws Exception {
        OrderListEvent event = new OrderListEvent();
        event.insId = "ps01";
        event.insName = "城东社区护理驿站";
        // The persons screen gets its station as an OrderListEvent under "bean".
        ChooseServicePersonActivity3 persons = open(ChooseServicePersonActivity3.class, new Intent().putExtra("bean", event));
        // laidOut is called on each poll so the count is read from a measured and laid-out list;
        // the station starts with two persons.
        await(() -> laidOut(persons, R.id.rc_person).getAdapter().getItemCount() == 2);
        TextView option = persons.findViewById(R.id.bar_right_tv);
        assertEquals("+添加", option.getText().toString());
        // its word is in the bar's own colour, so it sits on a white chip
        assertEquals(Color.WHITE, ((GradientDrawable) ((InsetDrawable) option.getBackground()).getDrawable()).getColor().getDefaultColor());
        option.performClick();
        AddPersonActivity2 add = next(persons, AddPersonActivity2.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("孙桂芳");
        ((EditText) add.findViewById(R.id.et_age)).setText("80");
        add.findViewById(R.id.tv_save).performClick();
        // The add screen finishes itself after saving; only then does the persons list reload to
        // three rows.
        await(add::isFinishing);
        await(() -> laidOut(persons, R.id.rc_person).getAdapter().getItemCount() == 3);
        // The new patient is stored under the station the persons screen was opened for.
        assertEquals("ps01", backend.find("nurse", "patients", "name", "孙桂芳").get("postStationId").getAsString());
    }

    @Test
    public void aTeamRefundRefundsTheChosenPersonsOnly() throws Exception {
        // The refund screen reads its order from the positional extras arg0 to arg4, here order
        // o2003 and detail d2003.
        Intent intent = new Intent().putExtra("arg0", "2").putExtra("arg1", "o2003").putExtra("arg2", "d2003")
                .putExtra("arg3", "ORGANIZATION").putExtra("arg4", "HN20240530200301");
        RefundActivity2 refund = open(RefundActivity2.class, intent);
        // The click is repeated on each poll because the persons row starts nothing until the
        // order has loaded; peek leaves the intent queued, so next can still take it.
        await(() -> {
            refund.findViewById(R.id.rl_persons).performClick();
            return Shadows.shadowOf(refund).peekNextStartedActivity() != null;
        });
        ChooseRefundPersonActivity2 choose = next(refund, ChooseRefundPersonActivity2.class);
        // Both persons of the order are handed to the chooser.
        assertEquals(2, ((ArrayList<?>) choose.getIntent().getSerializableExtra("bean")).size());
        laidOut(choose, R.id.rc_tips).getChildAt(0).findViewById(R.id.cb_person).performClick();
        choose.findViewById(R.id.tv_next).performClick();
        // Only the first row was ticked, so the refund screen names just that person.
        assertEquals("王德福", ((TextView) refund.findViewById(R.id.tv_persons)).getText().toString());

        ((EditText) refund.findViewById(R.id.et_reason)).setText("老人住院");
        refund.findViewById(R.id.tv_next).performClick();
        await(refund::isFinishing);
        JsonObject detail = backend.find("nurse2", "orders", "orderId", "o2003").getAsJsonArray("details").get(0).getAsJsonObject();
        // The stored detail lists only pat2 among the refunded patients, and its status becomes
        // "1".
        assertEquals("[\"pat2\"]", detail.get("refundPatientIds").toString());
        assertEquals("1", detail.get("status").getAsString());
    }
}
