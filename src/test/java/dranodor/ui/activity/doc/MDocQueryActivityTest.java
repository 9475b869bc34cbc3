/*
 * Tests the doctor search screen: each test changes a filter, a sort, or the search text, then
 * waits until the visible doctor names match an expected list. names() lays out rc_doc and reads
 * tv_name from every attached row. popup() returns whichever popup the screen opened last. The
 * price test caches two price strings before opening the screen so the price popup has options to
 * offer. Two other entry screens are started through IntentUtil and must open with a department
 * already chosen.
 */
package dranodor.ui.activity.doc;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dranodor.R;
import dranodor.ui.activity.consult.HeartConsultActivity;
import dranodor.ui.activity.phar.PharQueryActivity;
import modulebase.util.common.CacheUtil;
import modulebase.util.common.IntentUtil;
import mroom.ScreenCase;

/**
 * 找医生: the server's doctors, narrowed by the filter popups and the name, and ordered; 心理咨询
 * opens on the psychology department's.
 */
public class MDocQueryActivityTest extends ScreenCase {

    /**
     * Holds the screen the current test opened, shared so that names() can read its list.
     */
    private MDocQueryActivity screen;

    @Test
    public void doctorsAreNarrowedByDepartmentAndName() throws Exception {
        screen = open("MDocQueryActivity");
        // the department popup opens once the filters are in
        await(() -> names().size() == 6 && screen.findViewById(R.id.tv_dept).performClick() && popup() != null);
        // performItemClick with a null view passes only the position and id to the list's
        // listener. Row 1 of dept_lv is picked first, then row 0 of dept_item_lv, and that pair
        // narrows the list to one doctor.
        View dept = popup().getContentView();
        ((ListView) dept.findViewById(R.id.dept_lv)).performItemClick(null, 1, 1);
        ((ListView) dept.findViewById(R.id.dept_item_lv)).performItemClick(null, 0, 0);
        await(() -> names().equals(Arrays.asList("陈建国")));
        assertEquals("心血管内科", text(screen.getWindow().getDecorView(), R.id.tv_dept));

        ((EditText) screen.findViewById(R.id.et_search)).setText("刘");
        // The search is sent by tapping tv_search after the text is set. The expected result is no
        // rows, with tv_empty shown in their place.
        screen.findViewById(R.id.tv_search).performClick();
        await(() -> names().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void doctorsAreOrderedAndNarrowedByFormAndPrice() throws Exception {
        // Saved before open() so that the screen finds these prices when it builds its price
        // popup. The label expected later, 19.9, is the first cached value 1990 divided by 100.
        CacheUtil.save(CacheUtil.KEY_DEPT_PRICE, new String[]{"1990", "2990"});
        screen = open("MDocQueryActivity");
        await(() -> names().size() == 6);
        // Item 1 of the sort popup orders the six doctors as listed on the next line.
        screen.findViewById(R.id.tv_sort).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.lv)).performItemClick(null, 1, 1);
        await(() -> names().equals(Arrays.asList("陈建国", "王芳", "刘敏", "孙静", "周敏", "赵丽华")));

        screen.findViewById(R.id.tv_form).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.lv)).performItemClick(null, 2, 2);
        // Item 2 of the form popup leaves two of the sorted doctors, still in sorted order.
        await(() -> names().equals(Arrays.asList("陈建国", "王芳")));

        screen.findViewById(R.id.tv_price).performClick();
        // Confirming without touching an option applies the first price bound. Only one doctor
        // remains, and the tv_price label changes to show that bound.
        popup().getContentView().findViewById(R.id.option_confirm_tv).performClick();
        await(() -> names().equals(Arrays.asList("王芳")));
        assertEquals("19.9元内", text(screen.getWindow().getDecorView(), R.id.tv_price));
    }

    @Test
    public void heartConsultOpensOnThePsychologyDoctors() throws Exception {
        IntentUtil.startActivity(HeartConsultActivity.class);
        // started() is assigned to the MDocQueryActivity field, so names() reads the heart-consult
        // screen through the same rc_doc list.
        screen = started();
        // Only the psychology doctor appears, and tv_dept already names that department without
        // any tap.
        await(() -> names().equals(Arrays.asList("孙静")));
        assertEquals("心理科", text(screen.getWindow().getDecorView(), R.id.tv_dept));
    }

    @Test
    public void findAPharmacistOpensOnThePharmacists() throws Exception {
        IntentUtil.startActivity(PharQueryActivity.class);
        screen = started();
        // The pharmacist search opens on one pharmacist with its department preset, just as the
        // heart-consult screen does.
        await(() -> names().equals(Arrays.asList("周敏")));
        assertEquals("药剂科", text(screen.getWindow().getDecorView(), R.id.tv_dept));
    }

    /**
     * Robolectric keeps track of the last popup shown, so each call returns the popup opened by
     * the preceding tap.
     */
    private PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Measures the list and lays it out 1000 by 4000 so that every expected row is attached as a
     * child. Only attached children are read, so rows outside that height would be missing from
     * the result.
     */
    private List<String> names() {
        RecyclerView list = screen.findViewById(R.id.rc_doc);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
