/*
 * Launches the symptom screen with three string extras, waits for its two-row list, taps the first
 * tag of the first row, and checks what that tap produced. The test asserts that the pay screen
 * was started, then uses that intent's arg1 as the order number to look the order up in the
 * inherited fake backend. The saved order must carry the picked symptom id and a status of 0.
 */
package dranodor.ui.activity.ai_consult;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import dranodor.R;
import dranodor.ui.activity.nurse.NursePayActivity;
import testing.PageCase;

/** Picking a symptom saves a consult order and opens the pay screen; the order stays unpaid. */
public class AiSymptomOrderTest extends PageCase {

    @Test
    public void pickedSymptomSavesAnOrderAndOpensThePayScreen() throws Exception {
        // The screen takes its inputs as the string extras arg0 to arg2, and the last one is a
        // year-month-day date.
        Intent intent = new Intent().putExtra("arg0", "1").putExtra("arg1", "1").putExtra("arg2", "1990-03-15");
        ActivityController<AiSymptomActivity> controller = Robolectric.buildActivity(AiSymptomActivity.class, intent).setup();
        AiSymptomActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rc_data);
        // The adapter is attached and filled after setup, so the test polls for it. The null check
        // comes first so that getItemCount is never called on a missing adapter.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Robolectric does not lay views out by itself, so the test measures the list and lays it
        // out in a 1000 by 2000 box. Without this step findViewHolderForAdapterPosition returns no
        // holder for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ViewGroup tags = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flow_layout);
        tags.getChildAt(0).performClick();
        // This one-slot array lets the lambda below store the intent it finds, since a lambda
        // cannot assign to a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands back each started intent only once. The assignment inside
        // the condition therefore keeps the first non-null result instead of asking for it a
        // second time.
        await(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(NursePayActivity.class.getName(), next[0].getComponent().getClassName());
        // The pay screen's arg1 holds the new order's number, which is the key for the orders
        // lookup.
        JsonObject order = backend.find("consult", "orders", "orderNumber", next[0].getStringExtra("arg1"));
        assertEquals("1", order.get("symptomId").getAsString());
        // The status is still 0 because the test only opens the pay screen and runs no payment.
        assertEquals("0", order.get("status").getAsString());
        // Destroying the controller runs the activity's teardown before the next test starts.
        controller.destroy();
    }
}
