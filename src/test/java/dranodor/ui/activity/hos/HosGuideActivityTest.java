/*
 * Opens the hospital guide by its route name and walks it from hospital to block to floor. The
 * test checks the three-entry hospital list, picks the first hospital, and waits for its two
 * blocks, at which point the hospital list is hidden. floors() reads the floor list as one string
 * per row, and the test compares the floors of both blocks. The back press shows the hospital list
 * again.
 */
package dranodor.ui.activity.hos;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import mroom.ScreenCase;

/**
 * 院内导航, opened by its route as the service summary does.
 */
public class HosGuideActivityTest extends ScreenCase {

    @Test
    public void aHospitalShowsItsBlocksAndABlockItsFloors() throws Exception {
        HosGuideActivity screen = open("HosGuideActivity");
        ListView hospitals = screen.findViewById(R.id.lv_hos);
        // The hospital adapter fills after data loads, so the test waits for three entries before
        // clicking.
        await(() -> hospitals.getAdapter().getCount() == 3);
        hospitals.performItemClick(null, 0, 0);
        ListView blocks = screen.findViewById(R.id.lv_block);
        await(() -> blocks.getAdapter().getCount() == 2);
        // Choosing a hospital hides the hospital list and shows its blocks on the same screen.
        assertEquals(View.GONE, hospitals.getVisibility());
        assertEquals(List.of("1F", "挂号收费", "西药房", "急诊", "2F", "内科诊区", "检验科"), floors(screen));

        blocks.performItemClick(null, 1, 1);
        // Clicking block 1 swaps the floor list without another wait.
        assertEquals(List.of("1F", "住院登记", "5F", "心血管内科病区"), floors(screen));
        // Back on this level returns to the hospital list instead of only finishing the screen, as
        // the following assertion shows.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, hospitals.getVisibility());
    }

    /**
     * Each floor row holds both a group view and a child view. A visible group_view marks a floor
     * header such as "1F", and for that row group_msg_tv is read. Every other row is read from
     * chiled_msg_tv, which gives the area names listed under each floor.
     */
    private static List<String> floors(HosGuideActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rc_floor);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean group = row.findViewById(R.id.group_view).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(group ? R.id.group_msg_tv : R.id.chiled_msg_tv)).getText().toString());
        }
        return rows;
    }
}
