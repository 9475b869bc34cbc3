/*
 * Robolectric tests that feed the WeChat pay entry screen a PayResp with a chosen error code, then
 * check the PayWxEvent it posts on the default EventBus and that the screen finishes. The test
 * object subscribes itself only while onResp runs, so events holds only what that one call posted.
 */
package com.zenvolix.pat.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.event.PayWxEvent;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private final List<PayWxEvent> events = new ArrayList<>();

    @Subscribe
    public void onBack(PayWxEvent event) {
        events.add(event);
    }

    /** WeChat hands the pay result to the entry screen, which posts it and closes. */
    private WXPayEntryActivity payResult(int errCode) {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // Registering after setup() means nothing posted while the activity is being created
        // reaches events.
        EventBus.getDefault().register(this);
        try {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            activity.onResp(resp);
        } finally {
            // Unregistering in finally keeps a throwing onResp from leaving this instance
            // subscribed to the process-wide bus for later tests.
            EventBus.getDefault().unregister(this);
        }
        return activity;
    }

    @Test
    public void cancelledPaymentIsPostedToThePayScreens() {
        WXPayEntryActivity activity = payResult(PayResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(1, events.size());
        // A user cancel is expected as stateCode -2.
        assertEquals(-2, events.get(0).stateCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherErrorIsPostedAsFailedNotPaid() {
        payResult(PayResp.ErrCode.ERR_SENT_FAILED);
        // A send failure is expected as -1, not as the cancel code -2.
        assertEquals(-1, events.get(0).stateCode);
    }
}
