package mroom.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import modulebase.util.common.IntentUtil;
import mroom.R;
import mroom.ScreenCase;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.net.manager.registered.RegisterSaveRequest;

import static org.robolectric.Shadows.shadowOf;

public class MRoomHomeActivityTest extends ScreenCase {

    private RecyclerView doctors(Activity a, int count) throws Exception {
        RecyclerView rc = a.findViewById(R.id.rc);
        await(() -> rc.getAdapter().getItemCount() == count && rc.findViewHolderForAdapterPosition(count - 1) != null);
        return rc;
    }

    @Test
    public void booksASessionOfADoctorOfTheChosenDepartment() throws Exception {
        IntentUtil.startActivity(MRoomHomeActivity.class);
        MRoomHomeActivity home = started();
        // 王立群's two sessions come as two rows; 赵志强 cannot be booked.
        RecyclerView rc = doctors(home, 4);
        rc.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("该医生不可预约", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.dept_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView groups = popup.getContentView().findViewById(R.id.group_lv);
        await(() -> groups.getAdapter().getCount() == 4);
        groups.performItemClick(null, 1, 0);
        ListView items = popup.getContentView().findViewById(R.id.items_lv);
        items.performItemClick(null, 1, 0);
        assertEquals("消化内科", text(home.getWindow().getDecorView(), R.id.dept_tv));
        doctors(home, 1).findViewHolderForAdapterPosition(0).itemView.performClick();

        Activity doc = started();
        View root = doc.getWindow().getDecorView();
        await(() -> "可预约排班 1 个".equals(text(root, R.id.scheme_tv)));
        assertEquals("李慧敏  副主任医师", text(root, R.id.doc_name_tv));
        root.findViewById(R.id.scheme_tv).performClick();
        ListView schemes = root.findViewById(R.id.lv);
        schemes.performItemClick(null, 0, 0);

        Activity confirm = started();
        confirm.findViewById(R.id.confirm_tv).performClick();
        await(() -> backend.table("home", "bookings").size() == 12);
        assertEquals(4, backend.find("home", "schemes", "pbid", "pb4").get("syhs").getAsInt());
        // Started after booking, the bookings screen goes back to the hospital home.
        MRoomOrderActivity orders = started();
        orders.onBackPressed();
        assertEquals(MRoomHomeActivity.class, started().getClass());
    }

    @Test
    public void aFullSessionCannotBeBooked() throws Exception {
        Object[] answer = new Object[2];
        new RegisterSaveRequest((what, obj, msg, other) -> {
            answer[0] = what;
            answer[1] = msg;
        }).request("01001", "pb3", "cp1", "0012345678");
        await(() -> answer[0] != null);
        assertEquals("该排班已约满", answer[1]);
        assertEquals(11, backend.table("home", "bookings").size());
    }
}
