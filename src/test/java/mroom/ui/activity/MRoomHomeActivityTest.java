/*
 * Drives the hospital home screen along the program's own start path: IntentUtil starts a screen,
 * and ScreenCase.started builds whatever intent was recorded. Doctor rows and department rows live
 * in the pager's pages and are read only once the expected count is laid out. Popups are always
 * the latest one the application shadow recorded. The booking tests walk from a row through its
 * sessions, a number, the confirm screen and the order popup, then check what the backend stored.
 * The last test calls RegisterSaveRequest directly to check the refusals.
 */
package mroom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.adapter.MainPagerAdapter;
import modulebase.util.common.IntentUtil;
import mroom.R;
import mroom.ScreenCase;
import mroom.net.manager.registered.RegisterSaveRequest;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.registered.MRoomRegisterDeptActivity;
import mroom.ui.bean.SubmitInfo;

public class MRoomHomeActivityTest extends ScreenCase {

    /** The rows of the page (0 doctors, 1 departments), once count of them are laid out. */
    private RecyclerView rows(Activity home, int page, int count) throws Exception {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Reads the page's view straight from the adapter's pages, so the home screen must be
        // built first.
        RecyclerView rc = ((MainPagerAdapter) pager.getAdapter()).pages.get(page).getView().findViewById(R.id.rc);
        // Waits for both the item count and the last row's view holder, so getChildAt and tapRow
        // below find laid-out rows.
        await(() -> rc.getAdapter().getItemCount() == count && rc.findViewHolderForAdapterPosition(count - 1) != null);
        return rc;
    }

    private static PopupWindow popup() {
        // The most recent popup the application saw, so a read right after a click sees the popup
        // that click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void tapRow(RecyclerView rc, int position) throws Exception {
        // Throws a NullPointerException if the row is not laid out, which is why callers wait for
        // the holder first.
        rc.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listsTheDoctorsOfTheChosenDepartmentWithoutLeavingTheLoadingOn() throws Exception {
        IntentUtil.startActivity(MRoomHomeActivity.class);
        MRoomHomeActivity home = started();
        // 王立群's two sessions come as two rows; 赵志强 cannot be booked.
        tapRow(rows(home, 0, 4), 3);
        assertEquals("该医生不可预约", ShadowToast.getTextOfLatestToast());
        // After the refusal, the loading dialog must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        home.findViewById(R.id.dept_tv).performClick();
        ListView groups = popup().getContentView().findViewById(R.id.group_lv);
        // Waits for the four department groups. Picking group 1 and then item 1 of its sub-list
        // sets the department.
        await(() -> groups.getAdapter().getCount() == 4);
        groups.performItemClick(null, 1, 0);
        ((ListView) popup().getContentView().findViewById(R.id.items_lv)).performItemClick(null, 1, 0);
        assertEquals("消化内科", text(home.getWindow().getDecorView(), R.id.dept_tv));
        // After the choice, the doctor page reloads down to a single row.
        assertEquals("李慧敏  副主任医师", text(rows(home, 0, 1).getChildAt(0), R.id.doc_name_tv));
    }

    @Test
    public void eachOfADoctorsSessionsGetsItsOwnRow() throws Exception {
        // Giving session pb3 a nonzero syhs makes it listable, so the page grows from four rows to
        // five.
        backend.find("home", "schemes", "pbid", "pb3").addProperty("syhs", 2);
        IntentUtil.startActivity(MRoomHomeActivity.class);
        MRoomHomeActivity home = started();
        RecyclerView rc = rows(home, 0, 5);
        // Each row shows date, half-day and remaining count, and the rows are checked in date
        // order.
        assertEquals("2026-12-21 上午  剩余3", text(rc.getChildAt(0), R.id.doc_scheme_tv));
        assertEquals("2026-12-22 下午  剩余1", text(rc.getChildAt(1), R.id.doc_scheme_tv));
        assertEquals("2026-12-23 上午  剩余2", text(rc.getChildAt(2), R.id.doc_scheme_tv));
    }

    @Test
    public void booksTheNumberPickedOfADoctorsSessionForThePatientOfTheVisit() throws Exception {
        // The visit passed in carries the patient, card and drug person that the booking must
        // record.
        SubmitInfo visit = new SubmitInfo();
        visit.patient = new IllPatRes();
        visit.patient.id = "cp2";
        visit.patient.commpatName = "林秀英";
        visit.patient.setOptionKh("1000234567");
        visit.drugPersonFlag = "1";
        visit.drugPersonId = "dp1";
        IntentUtil.startActivity(MRoomHomeActivity.class, visit);
        MRoomHomeActivity home = started();
        // Row 0 starts the doctor's screen, which started() then builds.
        tapRow(rows(home, 0, 4), 0);

        Activity doc = started();
        View root = doc.getWindow().getDecorView();
        // Sessions load asynchronously; the text reports two bookable sessions once they are
        // there.
        await(() -> "可预约排班 2 个".equals(text(root, R.id.scheme_tv)));
        root.findViewById(R.id.scheme_tv).performClick();
        ((ListView) root.findViewById(R.id.lv)).performItemClick(null, 0, 0);
        // The free numbers of 2026-12-21 上午: 1 to 3, from 08:00 ten minutes apart.
        await(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.iv_close) != null);
        RecyclerView numbers = popup().getContentView().findViewById(R.id.rv);
        await(() -> numbers.getAdapter().getItemCount() == 3 && numbers.findViewHolderForAdapterPosition(1) != null);
        // Index 1 is the second free number. Number 2 sits at 08:00 plus ten minutes, which gives
        // the 08:10 the order line shows.
        tapRow(numbers, 1);

        Activity confirm = started();
        // The confirm screen shows the patient name and card from the visit, two spaces apart.
        assertEquals("林秀英  1000234567", text(confirm.getWindow().getDecorView(), R.id.confirm_pat_tv));
        confirm.findViewById(R.id.confirm_tv).performClick();
        RecyclerView order = popup().getContentView().findViewById(R.id.rv);
        await(() -> order.findViewHolderForAdapterPosition(0) != null);
        assertEquals("心血管内科  王立群  2026-12-21 上午 08:10  2号", text(order.getChildAt(0), R.id.option_tv));
        tapRow(order, 0);
        // The booking is saved after the tap without blocking, so the test polls the backend for
        // the row.
        await(() -> backend.find("home", "bookings", "brxm", "林秀英") != null);
        JsonObject booking = backend.find("home", "bookings", "brxm", "林秀英");
        assertEquals(2, booking.get("xh").getAsInt());
        assertEquals("1000234567", booking.get("jzkh").getAsString());
        assertEquals("dp1", booking.getAsJsonObject("visit").get("drugPersonId").getAsString());
        // After the booking, this session's syhs in the backend is checked as 2.
        assertEquals(2, backend.find("home", "schemes", "pbid", "pb1").get("syhs").getAsInt());
        // Started after booking, the bookings screen goes back to the hospital home.
        MRoomOrderActivity orders = started();
        orders.onBackPressed();
        assertEquals(MRoomHomeActivity.class, started().getClass());
    }

    @Test
    public void theDepartmentPageOpensTheSessionsWithoutADoctor() throws Exception {
        IntentUtil.startActivity(MRoomHomeActivity.class);
        MRoomHomeActivity home = started();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 holds one department row; tapping it starts the department session screen.
        tapRow(rows(home, 1, 1), 0);
        Activity dept = started();
        assertEquals(MRoomRegisterDeptActivity.class, dept.getClass());
        View root = dept.getWindow().getDecorView();
        await(() -> "可预约排班 1 个".equals(text(root, R.id.scheme_tv)));
        // With no doctor, the name view shows the department name.
        assertEquals("心血管内科", text(root, R.id.doc_name_tv));

        // Booked, the session shows in the bookings under its department, with no doctor.
        root.findViewById(R.id.scheme_tv).performClick();
        ((ListView) root.findViewById(R.id.lv)).performItemClick(null, 0, 0);
        await(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.iv_close) != null);
        RecyclerView numbers = popup().getContentView().findViewById(R.id.rv);
        await(() -> numbers.findViewHolderForAdapterPosition(0) != null);
        tapRow(numbers, 0);
        Activity confirm = started();
        confirm.findViewById(R.id.confirm_tv).performClick();
        RecyclerView order = popup().getContentView().findViewById(R.id.rv);
        await(() -> order.findViewHolderForAdapterPosition(0) != null);
        tapRow(order, 0);
        MRoomOrderActivity orders = started();
        RecyclerView rows = orders.findViewById(R.id.view_rv);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The doctor part is empty, leaving the department name followed by the two-space
        // separator.
        assertEquals("心血管内科  ", text(rows.getChildAt(0), R.id.order_doc_tv));
    }

    private Object[] book(String pbid, String xh) throws Exception {
        // Holds the what code and message of one save. The wait below ends as soon as the callback
        // sets answer[0], whether the save succeeded or not.
        Object[] answer = new Object[2];
        new RegisterSaveRequest((what, obj, msg, other) -> {
            answer[0] = what;
            answer[1] = msg;
        }).request("01001", pbid, xh, "cp1", "0012345678");
        // The hospital, patient and card are fixed; only the session and the number vary between
        // calls.
        await(() -> answer[0] != null);
        return answer;
    }

    @Test
    public void aTakenNumberOrAFullSessionCannotBeBooked() throws Exception {
        // The same save is sent twice: the first call's code is checked, then the second call's
        // message.
        assertEquals(300, book("pb1", "1")[0]);
        assertEquals("该号已被预约", book("pb1", "1")[1]);
        // With a null number, session pb3 is still refused as full.
        assertEquals("该排班已约满", book("pb3", null)[1]);
        // Afterwards, the bookings table holds 12 rows.
        assertEquals(12, backend.table("home", "bookings").size());
    }
}
