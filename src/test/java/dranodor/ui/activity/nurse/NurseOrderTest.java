package dranodor.ui.activity.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import dranodor.R;
import modulebase.ui.adapter.MainPagerAdapter;
import testing.PageCase;

/**
 * The user's nurse orders, tab by tab, and deleting one.
 */
public class NurseOrderTest extends PageCase {

    private NurseOrderActivity screen;

    private RecyclerView tab(int index) {
        ViewPager pager = screen.findViewById(R.id.vp);
        RecyclerView list = ((MainPagerAdapter) pager.getAdapter()).pages.get(index).getView().findViewById(R.id.rc_data);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void tabsShowTheOrdersOfTheirState() throws Exception {
        screen = Robolectric.buildActivity(NurseOrderActivity.class).setup().get();
        await(() -> tab(0).getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.rl_pay).performClick();
        await(() -> tab(1).getAdapter().getItemCount() == 1);
        TextView status = tab(1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status);
        assertEquals("待缴费", status.getText().toString());
        screen.findViewById(R.id.rl_assess).performClick();
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, tab(4).getAdapter().getItemCount());
    }

    @Test
    public void deleteRemovesTheOrder() throws Exception {
        screen = Robolectric.buildActivity(NurseOrderActivity.class).setup().get();
        await(() -> tab(0).getAdapter().getItemCount() == 2);
        tab(0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> tab(0).getAdapter().getItemCount() == 1);
        assertNull(backend.find("nurse", "orders", "id", "ord1"));
    }
}
