package dranodor.ui.activity.nurse2;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import dranodor.R;
import dranodor.net.nurse.service2.AddRequirementRequest;
import dranodor.net.req.nurse2.AddRequirementReq;
import modulebase.ui.activity.ActivityRouter;
import testing.PageCase;

/** The demand cart shows the service added to it and the total to pay. */
public class RequirementCartTest extends PageCase {

    @Test
    public void cartListsTheAddedService() throws Exception {
        Object[] answer = new Object[1];
        AddRequirementRequest save = new AddRequirementRequest(activity);
        AddRequirementReq req = save.getRequest();
        req.loginUserId = ActivityRouter.getInstance().getUser().id;
        req.addressId = "a2001";
        req.homePatientId = "p2001";
        req.doorDate = "2030-01-02 09:00:00";
        req.serviceDetailId = "s2001";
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
        await(() -> "¥60.00".equals(price.getText().toString()));
        controller.destroy();
    }
}
