/*
 * Checks MRoomOrderActivity's booking list against the seeded backend by opening a booking's
 * detail and entering a video room. It also calls OrderActionRequest directly to show that a
 * visited booking's cancel is refused and that the stored state stays as it was.
 */
package mroom.ui.activity.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mroom.R;
import mroom.ScreenCase;
import mroom.net.manager.order.OrderActionRequest;

public class MRoomOrderActivityTest extends ScreenCase {

    @Test
    public void opensTheDetailOfABooking() throws Exception {
        MRoomOrderActivity a = open("MRoomOrderActivity");
        RecyclerView rv = a.findViewById(R.id.view_rv);
        // Both conditions are needed: the count comes from the answer, and the holder exists only
        // after the next layout pass.
        await(() -> rv.getAdapter().getItemCount() == 10 && rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = started();
        View root = detail.getWindow().getDecorView();
        // The second booking is seeded as waiting for payment, and the detail screen shows its
        // department with the doctor, the code and the patient.
        assertEquals("待支付", text(root, R.id.order_state_tv));
        assertEquals("心血管内科  王立群", text(root, R.id.order_doc_tv));
        assertEquals("200101", text(root, R.id.order_code_tv));
        assertEquals("陈志明", text(root, R.id.order_pat_tv));
    }

    @Test
    public void entersTheVideoRoomOfTheBookingInVideo() throws Exception {
        MRoomOrderActivity a = open("MRoomOrderActivity");
        RecyclerView rv = a.findViewById(R.id.view_rv);
        await(() -> rv.getAdapter().getItemCount() == 10 && rv.findViewHolderForAdapterPosition(2) != null);
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.order_video_tv).performClick();
        await(() -> "视频问诊房间 Rgh103：视频通话在此无法打开".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aVisitedBookingCannotBeCancelled() throws Exception {
        // The callback writes into an array because a lambda can only capture effectively final
        // locals; answer[0] stays null until the answer arrives.
        Object[] answer = new Object[2];
        OrderActionRequest request = new OrderActionRequest((what, obj, msg, other) -> {
            answer[0] = what;
            answer[1] = msg;
        });
        request.request("01001", "0012345678", "gh104", "200103", "2026-12-17");
        await(() -> answer[0] != null);
        // The request's listener gets 2329 as its what and the refusal as its message.
        assertEquals(2329, answer[0]);
        assertEquals("该订单无法取消", answer[1]);
        // The refusal leaves booking gh104 at its stored ddzt of "2".
        assertEquals("2", backend.find("home", "bookings", "ddid", "gh104").get("ddzt").getAsString());
    }
}
