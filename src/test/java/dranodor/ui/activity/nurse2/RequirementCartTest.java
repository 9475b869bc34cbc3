package dranodor.ui.activity.nurse2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dranodor.R;
import dranodor.net.nurse.service2.AddRequirementRequest;
import dranodor.net.req.nurse2.AddRequirementReq;
import modulebase.ui.activity.ActivityRouter;
import testing.PageCase;

/** The demand cart: a catalogue service booked for the user's own address and patient, its door hour, and clearing it. */
public class RequirementCartTest extends PageCase {

    @Test
    public void cartListsTheAddedServiceAndClearingEmptiesIt() throws Exception {
        Object[] answer = new Object[1];
        AddRequirementRequest save = new AddRequirementRequest(activity);
        AddRequirementReq req = save.getRequest();
        req.loginUserId = ActivityRouter.getInstance().getUser().id;
        req.addressId = "addr1";
        req.homePatientId = "pat1";
        req.doorDate = "2030-01-02 14:00:00";
        req.serviceDetailId = "svc1";
        save.setListener(new AddRequirementRequest.AddRequirementCallback() {
            public void onSuccess(Object o) { answer[0] = o; }
            public void onError(String e) { answer[0] = e; }
        });
        save.request();
        await(() -> answer[0] != null);

        ActivityController<RequirementListActivity2> controller = Robolectric.buildActivity(RequirementListActivity2.class).setup();
        RequirementListActivity2 screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rc_data);
        await(() -> list.getAdapter().getItemCount() == 1);
        TextView price = screen.findViewById(R.id.tv_price);
        await(() -> "¥80".equals(price.getText().toString()));
        assertEquals("01月02日 14:00", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());

        screen.findViewById(R.id.bar_right_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_confirm).performClick();
        await(() -> screen.findViewById(R.id.rL_empty).isShown());
        assertFalse(list.isShown());
        controller.destroy();
    }
}
