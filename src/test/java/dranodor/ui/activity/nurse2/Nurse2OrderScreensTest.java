/*
 * Exercises the v2 order screens under Robolectric against the backend from PageCase: the team
 * order list and its state tabs, two order-detail screens, the nurse's service summary, and the
 * evaluation form. Tests change the backend's order rows through order(), either before a screen
 * opens or between requests, to steer what the next request returns. Several RecyclerViews are
 * measured and laid out by hand so that getChildAt has rows to return. Each screen is built with
 * setup, so it is created, started and resumed before any view is read.
 */
package dranodor.ui.activity.nurse2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Backend;
import dranodor.R;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.ui.activity.hos.HosGuideActivity;
import dranodor.ui.activity.nurse2.team.NurseOrderActivityTeam2;
import testing.PageCase;

/** The order screens of home nursing v2: orders by state, an order's details, evaluation. */
public class Nurse2OrderScreensTest extends PageCase {

    /**
     * Returns the backend's own JSON row for the order, so an addProperty on it changes what later
     * requests answer.
     */
    private JsonObject order(String id) {
        return backend.find("nurse2", "orders", "orderId", id);
    }

    @Test
    public void ordersByStateListTheChosenTab() throws Exception {
        NurseOrderActivityTeam2 screen = Robolectric.buildActivity(NurseOrderActivityTeam2.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_data);
        // two days of the user's v2 orders and four of its personal (v1) orders
        await(() -> list.getAdapter().getItemCount() == 6);
        screen.findViewById(R.id.rl_assess).performClick();
        // The 待评价 tab narrows the list to two days.
        await(() -> list.getAdapter().getItemCount() == 2);
        // A measure spec of 0 is UNSPECIFIED, and laying out at 1000 × 2000 gives the list room to
        // create its first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        LinearLayout orders = list.getChildAt(0).findViewById(R.id.ll_orders);
        assertEquals("HN202405202001", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("待评价", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        // 待服务 holds the orders waiting for the nurse as well as those in service
        order("o2001").addProperty("status", "1");
        screen.findViewById(R.id.rl_service).performClick();
        await(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void aStartedGroupKeepsItsTimeSlot() throws Exception {
        // The door date and time slot are set before the screen opens, so the detail request
        // returns them.
        order("o2002").addProperty("doorDate", "2030-01-02");
        order("o2002").addProperty("doorTimeQuantum", "08:00-10:00");
        Intent intent = new Intent().putExtra("arg0", "o2002").putExtra("arg1", "one").putExtra("arg2", "d2002");
        NurseOrderDetailsActivity2_2 screen = Robolectric.buildActivity(NurseOrderDetailsActivity2_2.class, intent).setup().get();
        TextView time = screen.findViewById(R.id.tv_time);
        // The screen shows the date and the slot joined by a single space.
        await(() -> "2030-01-02 08:00-10:00".equals(time.getText().toString()));
    }

    @Test
    public void orderDetailsShowTheAmountInYuan() throws Exception {
        Intent intent = new Intent().putExtra("arg0", "o2002").putExtra("arg1", "DEMAND");
        NurseOrderDetailsActivity2 screen = Robolectric.buildActivity(NurseOrderDetailsActivity2.class, intent).setup().get();
        TextView status = screen.findViewById(R.id.tv_status);
        // Waiting for any status text means the detail answer has been applied before the fee is
        // read.
        await(() -> status.getText().length() > 0);
        assertEquals("服务中", status.getText().toString());
        // 80 yuan service and 30 yuan distance
        assertEquals("¥110.0", ((TextView) screen.findViewById(R.id.tv_fee)).getText().toString());
        // The order lists exactly one service row.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.ll_services)).getChildCount());
    }

    @Test
    public void serviceOrderDetailsShowItsFeesNumberAndTime() throws Exception {
        Intent intent = new Intent().putExtra("arg0", "o2002").putExtra("arg1", "one").putExtra("arg2", "d2002");
        NurseOrderDetailsActivity2_2 screen = Robolectric.buildActivity(NurseOrderDetailsActivity2_2.class, intent).setup().get();
        TextView number = screen.findViewById(R.id.tv_order_number);
        await(() -> number.getText().length() > 0);
        // The service order number, creation time and fees are all read from the same detail
        // answer.
        assertEquals("HN20240528200201", number.getText().toString());
        assertEquals("2024-05-28 15:40:00", ((TextView) screen.findViewById(R.id.tv_create_time)).getText().toString());
        assertEquals("￥110.0", ((TextView) screen.findViewById(R.id.tv_actual_fee)).getText().toString());
        assertEquals("￥30.0", ((TextView) screen.findViewById(R.id.tv_address_fee)).getText().toString());
        // The station row is hidden for this order.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_station).getVisibility());
    }

    @Test
    public void anotherUsersOrderIsNotShown() throws Exception {
        // Once the order belongs to another user, the detail request finds nothing for the
        // logged-in user, and the screen shows 订单不存在.
        order("o2003").addProperty("loginUserId", "u2");
        Intent intent = new Intent().putExtra("arg0", "o2003").putExtra("arg1", "ORGANIZATION");
        Robolectric.buildActivity(NurseOrderDetailsActivity2.class, intent).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    /** A served order's 服务结果 opens the nurse's summary for each person, which leads to the hospital guide. */
    @Test
    public void servedOrderShowsTheNursesSummary() throws Exception {
        Intent intent = new Intent().putExtra("arg0", "o2001").putExtra("arg1", "one").putExtra("arg2", "d2001");
        NurseOrderDetailsActivity2_2 detail = Robolectric.buildActivity(NurseOrderDetailsActivity2_2.class, intent).setup().get();
        // tv_end becomes visible only once the detail of the served order has loaded.
        await(() -> detail.findViewById(R.id.tv_end).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_end).performClick();
        // The intent that detail started is built into a live activity here, since the started
        // screen is not created by itself.
        MNurseServiceResultActivity screen = Robolectric.buildActivity(MNurseServiceResultActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rc_data);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("压疮护理", ((TextView) list.getChildAt(0).findViewById(R.id.tv_service_name)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString().startsWith("骶尾部压疮已清创换药"));
        // The first function button of the summary starts HosGuideActivity.
        screen.findViewById(R.id.mdoc_home_fun1_tv).performClick();
        assertEquals(HosGuideActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private JudgeActivity2 judge(String detailId) throws Exception {
        // A single service, svc2 压疮护理, is passed as the bean list, and judge waits until the
        // screen has loaded that service's choosable tags.
        GetNurseOrderListRes.OrganizationServiceObj2 service = new GetNurseOrderListRes.OrganizationServiceObj2();
        service.serviceId = "svc2";
        service.serviceName = "压疮护理";
        ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> services = new ArrayList<>();
        services.add(service);
        Intent intent = new Intent().putExtra("arg0", detailId).putExtra("bean", services);
        JudgeActivity2 screen = Robolectric.buildActivity(JudgeActivity2.class, intent).setup().get();
        await(() -> screen.serviceList.get(0).tagsCanChoose != null);
        return screen;
    }

    @Test
    public void evaluationSavesStarsTagsAndComment() throws Exception {
        JudgeActivity2 screen = judge("d2001");
        RecyclerView list = screen.findViewById(R.id.rc_tips);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        ((TextView) row.findViewById(R.id.et_content)).setText("很好");
        RecyclerView tags = row.findViewById(R.id.rc_tags);
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 400);
        // Tapping the first tag selects it; the saved evaluation shows it as the tag text joined
        // to the comment with a comma.
        tags.getChildAt(0).performClick();
        screen.findViewById(R.id.tv_next).performClick();
        await(screen::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // A saved evaluation moves order o2001 to status 4.
        assertEquals("4", order("o2001").get("status").getAsString());
        assertTrue(backend.table("nurse2", "evaluations").toString().contains("专业细致,很好"));
    }

    @Test
    public void unfinishedServiceCannotBeEvaluated() throws Exception {
        JudgeActivity2 screen = judge("d2002");
        screen.findViewById(R.id.tv_next).performClick();
        // The wait needs a non-empty toast, so a blank toast alone does not end it; the screen
        // stays open because d2002's service is not finished.
        await(() -> ShadowToast.getLatestToast() != null && !"".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
    }
}
