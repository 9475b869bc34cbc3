/*
 * Tests the patient switcher of the card tab in MRoomAllOrdersActivity. Adding a patient through
 * the list's add row makes that patient current with no card; picking the new patient again leads
 * to real-name verification. With no patient and no ID number on the account, the tab still gets
 * its hospital, but the prescriptions tap launches no screen.
 */
package mroom.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import lorrizo.ui.activity.cards.AddTrueNamePersonActivity;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ActivityRouter;
import mroom.R;
import mroom.ScreenCase;

public class PatCheckOrderViewTest extends ScreenCase {

    private static ListView pats() {
        // Reads the list from the latest popup, and throws a NullPointerException if none has been
        // shown yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
    }

    @Test
    public void anAddedPatientIsShownAndAskedForItsRealNameWhenPickedAgain() throws Exception {
        Activity a = open("MRoomAllOrdersActivity");
        a.findViewById(R.id.rl_2).performClick();
        View page = (View) a.findViewById(R.id.hospital_name_ll).getParent();
        await(() -> "0012345678".equals(text(page, R.id.pat_card_tv)));
        page.findViewById(R.id.pat_change_tv).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Row 2 opens the add patient screen, which started() returns.
        pats().performItemClick(null, 2, 0);

        Activity add = started();
        ((EditText) add.findViewById(R.id.pat_name_et)).setText("陈小雨");
        ((EditText) add.findViewById(R.id.pat_id_et)).setText("330102201206180027");
        ((EditText) add.findViewById(R.id.pat_phone_et)).setText("13700000001");
        add.findViewById(R.id.save_tv).performClick();
        // The saved patient becomes the tab's current patient; with no card, the option reads 去绑卡.
        await(() -> "姓名：陈小雨".equals(text(page, R.id.pat_name_tv)));
        assertEquals("去绑卡", text(page, R.id.pat_card_option_tv));

        // Picked from the list, the new patient (no card, real name not verified) goes to 实名认证.
        page.findViewById(R.id.pat_change_tv).performClick();
        // Four rows are shown after the addition.
        assertEquals(4, pats().getAdapter().getCount());
        pats().performItemClick(null, 0, 0);
        assertEquals(AddTrueNamePersonActivity.class, started().getClass());
    }

    @Test
    public void anAccountWithoutPatientsGetsItsHospitalAndATapOnPrescriptionsOpensNothing() throws Exception {
        // A new account: no patient yet and no ID card number.
        UserPat user = ActivityRouter.getInstance().getUser();
        // Clears the patient record and ID number on the router's user object itself, so the
        // screen opened next reads them as missing.
        user.patRecord = null;
        user.patIdcard = null;
        Activity a = open("MRoomAllOrdersActivity");
        a.findViewById(R.id.rl_2).performClick();
        View page = (View) a.findViewById(R.id.hospital_name_ll).getParent();
        await(() -> "杭州市第一人民医院".equals(text(page, R.id.hospital_name_tv)));
        // Every request is answered before the tap, so nothing being launched isn't just a sign of
        // data still on its way.
        awaitAnswers();
        page.findViewById(R.id.pat_prescription_tv).performClick();
        // The prescriptions tap has started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
