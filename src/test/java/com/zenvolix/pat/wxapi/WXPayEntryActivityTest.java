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

    @Test
    public void cancelledPaymentIsPostedToThePayScreens() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        EventBus.getDefault().register(this);
        try {
            PayResp resp = new PayResp();
            resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
            activity.onResp(resp);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals(-2, events.get(0).stateCode);
        assertTrue(activity.isFinishing());
    }
}
