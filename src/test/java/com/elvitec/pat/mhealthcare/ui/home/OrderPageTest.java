/*
 * Saves an unread count of 3 in MessageDb before OrderPage is hosted, then checks two shortcut
 * labels and the unread badge. Saving 0 and posting MsgNewEvent must hide the badge. The page is
 * destroyed at the end of the test.
 */
package com.elvitec.pat.mhealthcare.ui.home;

import testing.PageCase;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import modulebase.data.MsgNew;
import modulebase.db.dao.MessageDb;
import modulebase.ui.event.MsgNewEvent;

public class OrderPageTest extends PageCase {

    private String label(int row) {
        // Each shortcut row's label is its first child view.
        return ((TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(0)).getText().toString();
    }

    @Test
    public void showsShortcutsAndTheStoredUnreadCount() {
        MsgNew counts = new MsgNew();
        counts.countUnReadMessage = "3";
        // Stored before the page is built, so the first badge value comes from the database and
        // not from an event.
        MessageDb.save(counts);
        OrderPage page = new OrderPage(activity);
        host(page);
        assertEquals("网上挂号", label(R.id.rl_register));
        assertEquals("疫苗预约", label(R.id.rl_vaccine));
        TextView badge = (TextView) activity.findViewById(R.id.consult_size_tv);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        counts.countUnReadMessage = "0";
        MessageDb.save(counts);
        // The badge is checked right after posting, with no wait.
        EventBus.getDefault().post(new MsgNewEvent());
        assertEquals(View.GONE, badge.getVisibility());
        page.onDestroy();
    }
}
