/*
 * Checks what HealthPage shows and where its rows lead, against the test backend. The first test
 * waits for the points and latest readings, then checks that the qualification button opens a
 * QualificationPopup. The open helper taps a row, asserts which activity it starts, builds that
 * activity and waits for two readings in its list. The two row tests read those readings.
 */
package com.elvitec.pat.mhealthcare.ui.home;

import testing.PageCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.ui.activity.BloodPressureActivity;
import com.elvitec.pat.mhealthcare.ui.activity.BloodSugarActivity;
import com.elvitec.pat.mhealthcare.ui.popup.QualificationPopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HealthPageTest extends PageCase {

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersPointsAndLatestReadings() throws Exception {
        HealthPage page = new HealthPage(activity);
        // Only this test calls setActivity after the constructor; the open helper below hosts the
        // page without it.
        page.setActivity(activity);
        host(page);
        // Waits on two fields, then reads the other values without waiting again.
        await(() -> text(R.id.tv_total).equals("总积分 420") && text(R.id.tv_heart_rate).equals("68"));
        assertEquals("今日积分 8", text(R.id.tv_today));
        assertEquals("5.9", text(R.id.tv_blood_sugar));
        assertEquals("126", text(R.id.tv_systolic_pre));
        assertEquals("80", text(R.id.tv_diastolic_pre));

        activity.findViewById(R.id.iv_qualification).performClick();
        // The popup is read from the application's shadow, as the latest PopupWindow shown.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof QualificationPopup);
    }

    private ListView open(int row, Class<? extends Activity> screen) throws Exception {
        host(new HealthPage(activity));
        activity.findViewById(row).performClick();
        // The row starts its activity from the hosting activity, so that activity's shadow holds
        // the intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ListView list = (ListView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.lv_readings);
        // Two readings must arrive before the list is returned, so callers may read positions 0
        // and 1 at once.
        await(() -> list.getCount() == 2);
        return list;
    }

    @Test
    public void heartRateRowListsTheUsersHeartRates() throws Exception {
        // The heart-rate row starts BloodPressureActivity, whose list shows heart rates with the
        // newest first.
        ListView list = open(R.id.rl_heart_rate, BloodPressureActivity.class);
        assertEquals("2024-05-10 07:35 68 次/分", list.getItemAtPosition(0));
        assertEquals("2024-05-09 07:20 75 次/分", list.getItemAtPosition(1));
    }

    @Test
    public void glucoseRowListsTheUsersGlucose() throws Exception {
        ListView list = open(R.id.rl_sugar_monitor, BloodSugarActivity.class);
        assertEquals("2024-05-10 06:45 5.9 mmol/L 空腹", list.getItemAtPosition(0));
    }
}
