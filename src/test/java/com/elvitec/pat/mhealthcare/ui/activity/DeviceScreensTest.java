/*
 * Drives the device and reading screens through Robolectric with the test backend.
 * openFromHealthTab taps a row of HealthPage and builds the activity it starts, checking the class
 * on the way. bindScreen builds the bind screen directly from a MyDeviceDetails3 extra. The tests
 * cover four flows: binding, activating and unbinding from My Devices; refusal of an IMEI that is
 * already bound; no request for a half-filled second person; and marking and deleting glucose
 * readings. The last test checks the bracelet list.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.elvitec.pat.mhealthcare.ui.home.HealthPage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testing.PageCase;

public class DeviceScreensTest extends PageCase {

    /** Taps row of the health tab and builds the screen that it starts. */
    private <T extends Activity> T openFromHealthTab(int row, Class<T> screen) {
        // The page is hosted in the test activity, so its rows can be found through
        // activity.findViewById.
        host(new HealthPage(activity));
        activity.findViewById(row).performClick();
        return next(screen).get();
    }

    /** Builds the screen started last, which must be screen. */
    private <T extends Activity> ActivityController<T> next(Class<T> screen) {
        // Reads the last activity started on the application, asserts its class, then builds that
        // activity from the same intent so its extras reach it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Types the IMEI, checks the two radio buttons and taps the bar's right button. Nothing else
     * on the form is filled.
     */
    private void fillBind(BindDeviceActivity screen, String imei) {
        ((EditText) screen.findViewById(R.id.et_device_number)).setText(imei);
        ((RadioButton) screen.findViewById(R.id.rb_check_yes)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.rb_self)).setChecked(true);
        screen.findViewById(R.id.bar_right_tv).performClick();
    }

    /** The bind screen of a device type, opened as MyDeviceActivity opens it. */
    private BindDeviceActivity bindScreen(String id, String typeKey) {
        // Only id and typeKey are set, matching what the bind screen receives under the "bean"
        // extra.
        MyDeviceRes.MyDeviceDetails3 bean = new MyDeviceRes.MyDeviceDetails3();
        bean.id = id;
        bean.typeKey = typeKey;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindDeviceActivity.class).putExtra("bean", bean);
        return Robolectric.buildActivity(BindDeviceActivity.class, intent).setup().get();
    }

    @Test
    public void bindsActivatesAndUnbindsADeviceFromMyDevices() throws Exception {
        MyDeviceActivity devices = openFromHealthTab(R.id.rl_device, MyDeviceActivity.class);
        LinearLayout bound = devices.findViewById(R.id.ll_devices);
        LinearLayout types = devices.findViewById(R.id.ll_types);
        // Waits for both lists to load: three bound rows and three device types.
        await(() -> bound.getChildCount() == 3 && types.getChildCount() == 3);
        assertEquals("血糖仪 GM-02", ((TextView) types.getChildAt(1)).getText().toString());
        // The second type row, shown by the assert above to be the glucose meter, opens the bind
        // screen.
        types.getChildAt(1).performClick();
        ActivityController<BindDeviceActivity> bind = next(BindDeviceActivity.class);
        fillBind(bind.get(), "861234059000088");
        // The bound list grows to four rows, meaning My Devices reloaded after the bind screen's
        // success.
        await(() -> bound.getChildCount() == 4);
        assertTrue(bind.get().isFinishing());
        // The stored record has an applicant name that fillBind never typed, and the deviceId of
        // the tapped type.
        JsonObject added = backend.find("health", "binds", "imei", "861234059000088");
        assertEquals("陈志明", added.get("aplicationAName").getAsString());
        assertEquals("s2", added.get("deviceId").getAsString());
        View row = bound.getChildAt(3);
        // Row text is the specification name, a line break, then the IMEI.
        assertEquals("血糖仪 GM-02\n861234059000088", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.tv_activate).performClick();
        // The activate button is hidden once activation succeeds, and the backend flag then reads
        // 1.
        await(() -> bound.getChildAt(3).findViewById(R.id.tv_activate).getVisibility() == View.GONE);
        assertEquals("1", added.get("activeFlag").getAsString());
        bound.getChildAt(3).findViewById(R.id.tv_unbind).performClick();
        // Unbinding removes the row and the backend record.
        await(() -> bound.getChildCount() == 3);
        assertNull(backend.find("health", "binds", "imei", "861234059000088"));
    }

    @Test
    public void aBoundImeiIsRefused() throws Exception {
        // A bracelet type whose IMEI the backend already holds.
        BindDeviceActivity screen = bindScreen("s3", "BRACELET");
        fillBind(screen, "861234050000033");
        // The server's refusal message reaches a toast, and the screen stays open.
        await(() -> "该设备已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aBloodPressureMeterIsNotBoundWithHalfOfTheSecondPerson() throws Exception {
        BindDeviceActivity screen = bindScreen("s1", "BLOOD_PRESSURE");
        ((EditText) screen.findViewById(R.id.et_nameB)).setText("陈小雨");
        fillBind(screen, "861234059000011");
        awaitAnswers();
        assertNull(backend.find("health", "binds", "imei", "861234059000011"));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void marksAndDeletesGlucoseReadingsInTheirList() throws Exception {
        BloodSugarActivity glucose = openFromHealthTab(R.id.rl_sugar_monitor, BloodSugarActivity.class);
        ListView list = glucose.findViewById(R.id.lv_readings);
        // Two readings must be listed before one is tapped.
        await(() -> list.getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_reading).performClick();
        AddMarkActivity mark = next(AddMarkActivity.class).get();
        RecyclerView standards = mark.findViewById(R.id.rc_data);
        // Waits until the standards list has more than two rows, then picks the third.
        await(() -> standards.getAdapter() != null && standards.getChildCount() > 2);
        standards.getChildAt(2).performClick();
        mark.findViewById(R.id.bar_right_tv).performClick();
        // Back in the list, the reading at position 1 now ends with the label of the chosen
        // standard.
        await(() -> "2024-05-09 09:10 7.4 mmol/L 餐后2小时".equals(list.getItemAtPosition(1)));
        assertTrue(mark.isFinishing());

        // Deleting the first row removes g5, while g4, marked above, keeps stdCode AFTER_MEAL_2H.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        await(() -> list.getCount() == 1);
        assertNull(backend.find("health", "glucose", "id", "g5"));
        assertEquals("AFTER_MEAL_2H", backend.find("health", "glucose", "id", "g4").get("stdCode").getAsString());
    }

    @Test
    public void braceletRowListsTheUsersBraceletDays() throws Exception {
        // The bracelet row of the health tab opens HandRingActivity, whose list has one line per
        // day.
        ListView list = openFromHealthTab(R.id.rl_ring, HandRingActivity.class).findViewById(R.id.lv_readings);
        await(() -> list.getCount() == 2);
        assertEquals("2024-05-10 23:59 9120步 心率70次/分 341千卡 睡眠6.9小时", list.getItemAtPosition(0));
    }
}
