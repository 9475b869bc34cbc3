/*
 * Opens the message box by its route name and checks the life of one message. The test waits for
 * two rows, checks that the first is shown as unread, and taps it. The tap shows an alert dialog
 * with the message title and marks msg1 as read in the fake backend. The row's state label then
 * changes to read.
 */
package dranodor.ui.activity.msg;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import dranodor.R;
import mroom.ScreenCase;

/**
 * The message box, opened by its route as the home page's message icon does.
 */
public class MDocMsgBoxActivityTest extends ScreenCase {

    @Test
    public void aMessageOpensItsDetailAndIsThenRead() throws Exception {
        MDocMsgBoxActivity screen = open("MDocMsgBoxActivity");
        RecyclerView rows = screen.findViewById(R.id.rc_msg);
        await(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // text() reads tv_state inside the first row's own view, not from the whole screen.
        assertEquals("未读", text(rows.getChildAt(0), R.id.tv_state));
        rows.getChildAt(0).performClick();

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("护士已接单", Shadows.shadowOf(dialog).getTitle().toString());
        // By the time the dialog is shown, the backend record msg1 already has readStatus 1.
        assertEquals("1", backend.find("nurse", "messages", "id", "msg1").get("readStatus").getAsString());
        // The row refreshes later than the backend write, so each poll lays the list out again
        // before reading. A layout taken only once would keep showing the old label.
        await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            return "已读".equals(text(rows.getChildAt(0), R.id.tv_state));
        });
    }
}
