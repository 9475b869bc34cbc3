/*
 * Robolectric tests that walk the vaccine booking screens against the test backend: from the home
 * grid to the institutions, then subscribing, booking, paying, choosing and editing vaccinees, and
 * the cases of a refused patient, an empty month and no server. Screens are opened either directly
 * with Robolectric or with next, which builds the screen from the intent the last startActivity
 * recorded on the application. list lays out a RecyclerView so its rows have bound views that can
 * be tapped. addPerson writes a patient row for the logged-in user into the backend and returns a
 * matching VaccinePerson; tests post it on the default EventBus to set the vaccinee on the confirm
 * screen. pickDay and pickRelation stand in for the taps of the date grid and the relation picker.
 */
package com.lorleren.vaccine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorleren.vaccine.AppResources;
import com.lorleren.vaccine.net.res.VaccinePersonListRes;
import com.lorleren.vaccine.ui.activity.AddVaccinePersonActivity;
import com.lorleren.vaccine.ui.activity.MainActivityVaccine;
import com.lorleren.vaccine.ui.activity.RegisterDetailsActivity;
import com.lorleren.vaccine.ui.activity.SearchInstitutionActivity;
import com.lorleren.vaccine.ui.activity.VaccineAppointmentActivity;
import com.lorleren.vaccine.ui.activity.VaccineConfirmActivity;
import com.lorleren.vaccine.ui.activity.VaccineConfirmActivity2;
import com.lorleren.vaccine.ui.activity.VaccineOrderActivity;
import com.lorleren.vaccine.ui.activity.VaccinePayActivity;
import com.lorleren.vaccine.ui.activity.VaccinePersonListActivity;

import modulebase.ui.activity.ActivityRouter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import testing.PageCase;

/** The booking path: home, classification, institutions, vaccine, person, day, order, pay. */
public class VaccineBookingTest extends PageCase {

    /** Runs what the clicks posted; ButterKnife's click listeners re-enable themselves so. */
    @After
    public void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowApplication app() {
        // Started activities are read from the application's shadow, so one queue holds the
        // screens started from every activity.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Opens the screen the last startActivity asked for, as Android would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Class<T> expected) throws Exception {
        // Each intent is handed out once; null means nothing was started, and the next line then
        // throws.
        Intent intent = app().getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Measuring with unspecified specs and laying out at 480 × 4000 binds views for the rows
        // that fit; without it findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Home grid, then a classification's tab page, then its institutions. */
    @Test
    public void homeLeadsToTheInstitutionsOfAVaccine() throws Exception {
        MainActivityVaccine home = Robolectric.buildActivity(MainActivityVaccine.class).setup().get();
        RecyclerView grid = home.findViewById(AppResources.Id.rc_data);
        await(() -> grid.getAdapter().getItemCount() == 2);
        // Position 1 is the second of the two classifications on the home grid.
        list(home, AppResources.Id.rc_data).findViewHolderForAdapterPosition(1).itemView.performClick();

        VaccineAppointmentActivity classification = next(VaccineAppointmentActivity.class);
        RecyclerView details = classification.findViewById(AppResources.Id.rc_detail);
        await(() -> details.getAdapter().getItemCount() > 0);
        View cell = list(classification, AppResources.Id.rc_detail).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("HPV疫苗", ((TextView) cell.findViewById(AppResources.Id.tv_name)).getText().toString());
        // The detail icon opens a popup whose web view loads the classification's page.
        classification.findViewById(AppResources.Id.iv_show_detail).performClick();
        WebView web = app().getLatestPopupWindow().getContentView().findViewById(AppResources.Id.web_view);
        assertEquals("https://img.example.com/vaccine/adult-detail.html", Shadows.shadowOf(web).getLastLoadedUrl());
        // Tapping the vaccine's cell opens the institution search for it.
        cell.performClick();

        SearchInstitutionActivity search = next(SearchInstitutionActivity.class);
        RecyclerView institutions = search.findViewById(AppResources.Id.rc_data);
        // The adapter may still be null before the search answers, so it is checked before it is
        // counted.
        await(() -> institutions.getAdapter() != null && institutions.getAdapter().getItemCount() > 0);
        String shown = ((TextView) list(search, AppResources.Id.rc_data).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(AppResources.Id.tv_name)).getText().toString();
        assertEquals("海淀区妇幼保健院预防接种门诊", shown);
    }

    /** A vaccine out of stock offers the arrival notice; subscribing turns the button to 已订阅. */
    @Test
    public void outOfStockVaccineIsSubscribed() throws Exception {
        VaccineConfirmActivity vaccine = confirm("302");
        await(() -> text(vaccine, AppResources.Id.tv_confirm).equals("订阅疫苗到货通知"));
        vaccine.findViewById(AppResources.Id.tv_confirm).performClick();
        // Subscribing without a chosen vaccinee is refused with this toast.
        assertEquals("请选择接种人", ShadowToast.getTextOfLatestToast());

        // Posting a VaccinePerson on the default bus sets the vaccinee on the confirm screen, so
        // the second tap subscribes.
        EventBus.getDefault().post(addPerson("李小明"));
        vaccine.findViewById(AppResources.Id.tv_confirm).performClick();
        await(() -> text(vaccine, AppResources.Id.tv_confirm).equals("已订阅"));

        // The subscription shows on the orders screen's 到货登记 tab; its details cancel it.
        VaccineOrderActivity orders = Robolectric.buildActivity(VaccineOrderActivity.class).setup().get();
        // rl_register switches to the 到货登记 tab, which is page 1 of the pager.
        orders.findViewById(AppResources.Id.rl_register).performClick();
        View page = ((ViewGroup) orders.findViewById(AppResources.Id.vp)).getChildAt(1);
        RecyclerView subscriptions = page.findViewById(AppResources.Id.rc_data);
        await(() -> subscriptions.getAdapter().getItemCount() == 1);
        // The new subscription waits for the arrival notice: the 待通知 tab lists it.
        page.findViewById(AppResources.Id.rl_notice).performClick();
        assertEquals("待通知", ((TextView) page.findViewById(AppResources.Id.tv_notice)).getText().toString());
        await(() -> subscriptions.getAdapter().getItemCount() == 1);
        subscriptions.measure(0, 0);
        // Laid out so position 0 has a bound view that can be tapped.
        subscriptions.layout(0, 0, 480, 2000);
        subscriptions.findViewHolderForAdapterPosition(0).itemView.findViewById(AppResources.Id.ll_content).performClick();
        RegisterDetailsActivity details = next(RegisterDetailsActivity.class);
        details.findViewById(AppResources.Id.tv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JsonObject subscription = backend.table("vaccine", "subscriptions").get(0).getAsJsonObject();
        // The subscription row's status becomes "3" once it is cancelled, and the cancel button is
        // then hidden.
        await(() -> subscription.get("status").getAsString().equals("3"));
        await(() -> !details.findViewById(AppResources.Id.tv_cancel).isShown());
    }

    /** A person, a bookable day and the confirm lead to a saved, unpaid order and the pay screen. */
    @Test
    public void bookingSavesAnUnpaidOrder() throws Exception {
        VaccineConfirmActivity vaccine = confirm("301");
        RecyclerView days = vaccine.findViewById(AppResources.Id.rc_date);
        await(() -> !text(vaccine, AppResources.Id.tv_name).isEmpty() && days.getAdapter().getItemCount() > 0);
        EventBus.getDefault().post(addPerson("李小明"));
        vaccine.findViewById(AppResources.Id.tv_confirm).performClick();
        // A vaccinee but no day is refused with this toast.
        assertEquals("请选择接种日期", ShadowToast.getTextOfLatestToast());

        pickDay(vaccine);
        vaccine.findViewById(AppResources.Id.tv_confirm).performClick();
        // peek leaves the intent in place, so next below can still take it.
        await(() -> app().peekNextStartedActivity() != null);

        VaccineConfirmActivity2 order = next(VaccineConfirmActivity2.class);
        assertTrue(text(order, AppResources.Id.tv_person).equals("李小明"));
        order.findViewById(AppResources.Id.tv_next).performClick();
        await(() -> app().peekNextStartedActivity() != null);
        next(VaccinePayActivity.class);
        JsonArray orders = backend.table("vaccine", "orders");
        // Exactly one order is saved by the two confirms.
        assertEquals(1, orders.size());
        JsonObject saved = orders.get(0).getAsJsonObject();
        // The pay screen fetches the Alipay pay string; nothing pays, the order stays unpaid.
        await(() -> saved.has("payProvider"));
        assertEquals("ALIPAY", saved.get("payProvider").getAsString());
        // Status "0": the order was saved and is still unpaid.
        assertEquals("0", saved.get("status").getAsString());
    }

    /** The person list hands the tapped patient back; a patient added on its screen shows there. */
    @Test
    public void personIsAddedAndChosen() throws Exception {
        VaccineConfirmActivity vaccine = confirm("301");
        vaccine.findViewById(AppResources.Id.rl_person).performClick();
        VaccinePersonListActivity persons = next(VaccinePersonListActivity.class);
        persons.findViewById(AppResources.Id.tv_add).performClick();
        AddVaccinePersonActivity add = next(AddVaccinePersonActivity.class);
        ((EditText) add.findViewById(AppResources.Id.et_name)).setText("王芳");
        add.findViewById(AppResources.Id.tv_next).performClick();
        // Saving a name without a relation is refused with this toast.
        assertEquals("请选择与本人关系", ShadowToast.getTextOfLatestToast());

        pickRelation(add);
        ((Switch) add.findViewById(AppResources.Id.switch_default)).setChecked(true);
        add.findViewById(AppResources.Id.tv_next).performClick();
        // The add screen finishes once the save succeeds.
        await(add::isFinishing);
        // The switch turned on is saved as isDefault "1".
        assertEquals("1", backend.table("vaccine", "patients").get(0).getAsJsonObject().get("isDefault").getAsString());

        ListView lv = persons.findViewById(AppResources.Id.lv_person);
        await(() -> lv.getAdapter().getCount() == 1);
        assertTrue(lv.getAdapter().getItem(0).toString().startsWith("王芳"));
        lv.measure(0, 0);
        // Laid out so row 0 has a child view to pass to performItemClick.
        lv.layout(0, 0, 480, 800);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // The tapped patient is handed back to the confirm screen, and the person list finishes.
        assertEquals("王芳", text(vaccine, AppResources.Id.tv_person));
        assertTrue(persons.isFinishing());
    }

    /** A row's 编辑 opens the patient on the add screen, which saves the change. */
    @Test
    public void personIsEditedFromItsRow() throws Exception {
        // Only the backend row is needed here; the returned VaccinePerson is not used.
        addPerson("李小明");
        VaccinePersonListActivity persons = Robolectric.buildActivity(VaccinePersonListActivity.class).setup().get();
        ListView lv = persons.findViewById(AppResources.Id.lv_person);
        await(() -> lv.getAdapter().getCount() == 1);
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 800);
        lv.getChildAt(0).findViewById(AppResources.Id.tv_edit).performClick();
        AddVaccinePersonActivity edit = next(AddVaccinePersonActivity.class);
        EditText name = edit.findViewById(AppResources.Id.et_name);
        // The edit screen opens filled with the row's patient.
        assertEquals("李小明", name.getText().toString());
        name.setText("李晓明");
        pickRelation(edit);
        edit.findViewById(AppResources.Id.tv_next).performClick();
        await(() -> lv.getAdapter().getItem(0).toString().startsWith("李晓明"));
        // Still one patient: the edit changed the existing row and added none.
        assertEquals(1, backend.table("vaccine", "patients").size());
    }

    /** On a phone the date cells keep their day on one line, and the vaccinee row and the button are reached. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bookingControlsAreReachedOnAPhone() throws Exception {
        VaccineConfirmActivity vaccine = confirm("301");
        RecyclerView days = vaccine.findViewById(AppResources.Id.rc_date);
        await(() -> !text(vaccine, AppResources.Id.tv_name).isEmpty() && days.getAdapter().getItemCount() > 0);
        // Runs the main-looper work posted up to 20 ms ahead, so the date cells are laid out
        // before their lines are counted.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        TextView lastDay = days.getChildAt(days.getChildCount() - 1).findViewById(AppResources.Id.tv_date);
        // The last attached date cell must keep its day on one line.
        assertEquals(1, lastDay.getLineCount());

        assertTrue(vaccine.findViewById(AppResources.Id.tv_confirm).getGlobalVisibleRect(new Rect()));
        ViewGroup person = vaccine.findViewById(AppResources.Id.rl_person);
        // With immediate set to true, the scrolling parents bring the whole row into view without
        // animation.
        person.requestRectangleOnScreen(new Rect(0, 0, person.getWidth(), person.getHeight()), true);
        assertTrue(person.getGlobalVisibleRect(new Rect()));
        assertEquals("接种人", ((TextView) person.getChildAt(0)).getText().toString());
        person.performClick();
        next(VaccinePersonListActivity.class);
    }

    /** Someone else's patient cannot be booked: the screen stays, the server's answer shows. */
    @Test
    public void strangersPatientIsRefused() throws Exception {
        VaccineConfirmActivity vaccine = confirm("301");
        RecyclerView days = vaccine.findViewById(AppResources.Id.rc_date);
        await(() -> !text(vaccine, AppResources.Id.tv_name).isEmpty() && days.getAdapter().getItemCount() > 0);
        VaccinePersonListRes.VaccinePerson stranger = new VaccinePersonListRes.VaccinePerson();
        stranger.id = "no-such-patient";
        // The posted patient id matches no patient row, so the backend refuses the booking.
        EventBus.getDefault().post(stranger);
        pickDay(vaccine);
        vaccine.findViewById(AppResources.Id.tv_confirm).performClick();
        await(() -> "就诊人不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal starts no screen.
        assertNull(app().getNextStartedActivity());
    }

    /** A month without days and a vaccine the server no longer has: the screen stays, the tap does nothing. */
    @Test
    public void emptyMonthOfAMissingVaccineIsShown() throws Exception {
        JsonObject month = new JsonObject();
        month.addProperty("monthTitle", "2024年5月");
        month.add("appointmentTimeDayList", new JsonArray());
        // The time-list service is answered with a month that has no days.
        backend.on("smarthos.vaccine.appointment.time.list", req -> Backend.ok(month));
        VaccineConfirmActivity vaccine = confirm("no-such-vaccine");
        await(() -> text(vaccine, AppResources.Id.tv_month).equals("2024年5月"));
        awaitAnswers();
        EventBus.getDefault().post(addPerson("李小明"));
        vaccine.findViewById(AppResources.Id.tv_confirm).performClick();
        // Runs whatever the tap posted, so a screen it starts would already be recorded before the
        // check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(app().getNextStartedActivity());
    }

    /** With no server the home screen shows its empty view and the busy message. */
    @Test
    public void homeWithoutServerShowsEmpty() throws Exception {
        // Points requests at port 1 on the loopback address, so the home screen's request fails to
        // connect.
        modulebase.net.base.ApiConfig.BASE_URL = "http://127.0.0.1:1/";
        MainActivityVaccine home = Robolectric.buildActivity(MainActivityVaccine.class).setup().get();
        await(() -> home.findViewById(AppResources.Id.tv_none).getVisibility() == View.VISIBLE);
        assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the last bookable day of this month's grid, or of the next month's when none is left. */
    private void pickDay(Activity vaccine) throws Exception {
        // When no enabled day is left in this month, tv_next moves the grid to the next month and
        // the lookup is repeated until a day shows up.
        if (openDay(vaccine) == null) {
            vaccine.findViewById(AppResources.Id.tv_next).performClick();
            await(() -> openDay(vaccine) != null);
        }
        // The cell is looked up again rather than kept from the check, since the grid has been
        // laid out afresh in between.
        openDay(vaccine).performClick();
    }

    private static View openDay(Activity vaccine) {
        RecyclerView days = list(vaccine, AppResources.Id.rc_date);
        // Scans from the last position down and returns the first enabled cell, that is, the
        // latest bookable day: with days 12 and 20 enabled it returns 20; with none it returns
        // null.
        for (int i = days.getAdapter().getItemCount() - 1; i >= 0; i--) {
            View cell = days.findViewHolderForAdapterPosition(i).itemView.findViewById(AppResources.Id.tv_date);
            if (cell.isEnabled()) {
                return cell;
            }
        }
        return null;
    }

    /** Picks the first relation; the row opens its picker once the relations have arrived. */
    private void pickRelation(AddVaccinePersonActivity add) throws Exception {
        // The row is tapped again on each poll, because before the relations arrive a tap opens no
        // picker.
        await(() -> {
            add.findViewById(AppResources.Id.rl_relationship).performClick();
            return app().getLatestPopupWindow() != null;
        });
        // Confirming without moving the picker takes its first relation.
        app().getLatestPopupWindow().getContentView().findViewById(AppResources.Id.bt_confirm).performClick();
    }

    private VaccineConfirmActivity confirm(String detailId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaccineConfirmActivity.class)
                .putExtra("arg0", detailId);
        return Robolectric.buildActivity(VaccineConfirmActivity.class, intent).setup().get();
    }

    /** A patient of the logged-in user, put straight into the replacement's data. */
    private VaccinePersonListRes.VaccinePerson addPerson(String name) {
        JsonObject row = new JsonObject();
        row.addProperty("id", backend.nextId());
        // The row takes the id of the router's current user, so the patient belongs to the
        // logged-in user.
        row.addProperty("loginUserId", ActivityRouter.getInstance().getUser().id);
        row.addProperty("name", name);
        // Added straight to the backend table, without sending any request.
        backend.table("vaccine", "patients").add(row);
        // The returned person carries only the id and the name of the row.
        VaccinePersonListRes.VaccinePerson p = new VaccinePersonListRes.VaccinePerson();
        p.id = row.get("id").getAsString();
        p.name = name;
        return p;
    }
}
