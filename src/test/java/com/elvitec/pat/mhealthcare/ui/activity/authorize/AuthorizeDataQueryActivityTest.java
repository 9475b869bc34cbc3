/*
 * Tests the grant screen AuthorizeDataQueryActivity, which has a tab of grants the user gave and a
 * tab of grants given to the user. tab finds either tab's list in the ViewPager, building the
 * screen directly when no test opened it. openFromMineTab instead starts the screen from the 授权管理
 * item of MineFragment. The tests cover four flows: granting glucose data to a doctor, searching
 * for a user by phone, stopping one of the user's grants after a confirm dialog, and opening then
 * giving up grants from others. The last flow ends on the empty view.
 */
package com.elvitec.pat.mhealthcare.ui.activity.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.ui.activity.HealthcareActivity;
import com.elvitec.pat.mhealthcare.ui.adapter.authorize.OthersAuthorizedAdapter;

import maccount.ui.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.PageCase;

public class AuthorizeDataQueryActivityTest extends PageCase {

    /**
     * Null at the start of each test, because JUnit builds a fresh instance per test method.
     */
    private AuthorizeDataQueryActivity screen;

    /** The grant list of one tab (0: mine, 1: others'), once it shows rows rows. */
    private RecyclerView tab(int index, int rows) throws Exception {
        // Built lazily, so tests that do not go through the mine tab still get a screen.
        if (screen == null) {
            screen = Robolectric.buildActivity(AuthorizeDataQueryActivity.class).setup().get();
        }
        ViewPager pager = screen.findViewById(R.id.view_pager);
        RecyclerView[] found = new RecyclerView[1];
        await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView list = pager.getChildAt(i).findViewById(R.id.rc_data);
                // Tabs are told apart by adapter class: an OthersAuthorizedAdapter means index 1,
                // any other adapter means index 0. Pages without an adapter yet are skipped.
                if (list.getAdapter() != null && (list.getAdapter() instanceof OthersAuthorizedAdapter) == (index == 1)) {
                    found[0] = list;
                }
            }
            // Also waits for the row count, so callers can wait for a reload. For example, tab(0,
            // 0) after a cancel returns only once the list is empty.
            return found[0] != null && found[0].getChildCount() == rows;
        });
        return found[0];
    }

    private String row(RecyclerView list, int pos, int id) {
        return ((TextView) list.getChildAt(pos).findViewById(id)).getText().toString();
    }

    /** Opens the screen as 授权管理 of the mine tab does. */
    private void openFromMineTab() throws Exception {
        MineFragment page = new MineFragment(activity);
        host(page);
        // The menu rows appear only after loadData, so the loop below waits for them.
        page.loadData();
        RecyclerView menus = activity.findViewById(maccount.R.id.rc_item);
        View[] item = new View[1];
        await(() -> {
            for (int i = 0; i < menus.getChildCount(); i++) {
                View child = menus.getChildAt(i);
                if ("授权管理".equals(((TextView) child.findViewById(maccount.R.id.tv_name)).getText().toString())) {
                    item[0] = child;
                }
            }
            return item[0] != null;
        });
        item[0].performClick();
        // The screen is started from the hosting activity, not the application, so the activity's
        // shadow is read here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorizeDataQueryActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(AuthorizeDataQueryActivity.class, intent).setup().get();
        // Taps the bar's right button before the tests use the search and grant views of the form.
        screen.findViewById(R.id.bar_right_tv).performClick();
    }

    @Test
    public void sharesMyGlucoseWithADoctorFromTheMineTab() throws Exception {
        openFromMineTab();
        RadioGroup persons = screen.findViewById(R.id.rg_persons);
        RadioGroup types = screen.findViewById(R.id.rg_types);
        ((RadioButton) screen.findViewById(R.id.rb_grant_doc)).setChecked(true);
        screen.findViewById(R.id.tv_search).performClick();
        // Waits for two people and three data types; the second of each is chosen next.
        await(() -> persons.getChildCount() == 2 && types.getChildCount() == 3);
        assertEquals("刘敏 副主任医师 内分泌科 市第一人民医院", ((RadioButton) persons.getChildAt(1)).getText().toString());
        persons.getChildAt(1).performClick();
        types.getChildAt(1).performClick();
        screen.findViewById(R.id.tv_grant).performClick();
        // The tab of the user's grants now has two rows, with the new grant at index 1.
        RecyclerView mine = tab(0, 2);
        assertEquals("刘敏", row(mine, 1, R.id.tv_name));
        assertEquals("血糖", row(mine, 1, R.id.tv_type));
        // The grant form is hidden again after a successful grant.
        assertEquals(View.GONE, screen.findViewById(R.id.sv_grant).getVisibility());
    }

    @Test
    public void userSearchNeedsAPhoneOrName() throws Exception {
        openFromMineTab();
        RadioGroup persons = screen.findViewById(R.id.rg_persons);
        // A search with an empty keyword gives the "not found" toast; the phone number then finds
        // exactly one user.
        screen.findViewById(R.id.tv_search).performClick();
        await(() -> "没有找到".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.et_keyword)).setText("13800000003");
        screen.findViewById(R.id.tv_search).performClick();
        await(() -> persons.getChildCount() == 1);
        assertEquals("王芳 13800000003", ((RadioButton) persons.getChildAt(0)).getText().toString());
    }

    @Test
    public void stopsSharingMyDataAfterConfirming() throws Exception {
        // Builds the screen directly and waits for the single existing grant.
        RecyclerView mine = tab(0, 1);
        assertEquals("张伟", row(mine, 0, R.id.tv_name));
        assertEquals("血压", row(mine, 0, R.id.tv_type));
        mine.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tab(0, 0);
        // The list empties and the grant record t3 is gone from the backend.
        assertNull(backend.find("health", "grants", "id", "t3"));
    }

    @Test
    public void opensAndGivesUpDataSharedWithMe() throws Exception {
        RecyclerView others = tab(1, 2);
        assertEquals("王芳", row(others, 0, R.id.tv_name));
        // The second row opens a HealthcareActivity whose one reading is a blood pressure.
        others.getChildAt(1).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ListView data = Robolectric.buildActivity(HealthcareActivity.class, intent).setup().get().findViewById(R.id.lv_readings);
        await(() -> data.getCount() == 1);
        assertEquals("2024-05-07 20:10 142/91 mmHg", data.getItemAtPosition(0));

        // The first row opens the same activity showing one bracelet day.
        others.getChildAt(0).performClick();
        intent = shadowOf(screen).getNextStartedActivity();
        ListView ring = Robolectric.buildActivity(HealthcareActivity.class, intent).setup().get().findViewById(R.id.lv_readings);
        await(() -> ring.getCount() == 1);
        assertEquals("2024-05-10 23:59 4210步 心率79次/分 168千卡 睡眠8.1小时", ring.getItemAtPosition(0));

        others.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        tab(1, 1);
        assertNull(backend.find("health", "grants", "id", "t4"));
        // Rebuilding from the intent of the grant just given up yields the toast saying the other
        // side has not authorized this data.
        Robolectric.buildActivity(HealthcareActivity.class, intent).setup();
        await(() -> "对方未授权您查看此类数据".equals(ShadowToast.getTextOfLatestToast()));

        // The empty view sits beside the list in the same parent and stays hidden while rows
        // remain.
        View empty = ((View) others.getParent()).findViewById(R.id.rv_nurse_none);
        assertEquals(View.GONE, empty.getVisibility());
        others.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        // Giving up the last grant empties the list and shows the empty view.
        tab(1, 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
