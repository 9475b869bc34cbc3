/*
 * Sends HandRingDataTask requests to the test backend and checks the answers they decode: the
 * bracelet data of a span of days, and a request for another user's data that is refused without
 * their grant. send puts a listener in place before the request goes out, then waits until the
 * success callback has stored its result.
 */
package com.example.mmapgaode.net;

import static org.junit.Assert.assertEquals;

import com.example.mmapgaode.net.api.HandRingDataTask;
import com.example.mmapgaode.net.res.HandRingDataRes;

import org.junit.Test;

import testing.BackendCase;

public class HandRingDataTaskTest extends BackendCase {

    /**
     * Only the success callback sets this; a failure stores nothing, so send keeps waiting on
     * null.
     */
    private HandRingDataRes answer;

    private HandRingDataRes send(HandRingDataTask task) throws Exception {
        // The listener is set before request so no answer can arrive without it.
        task.setListener(new HandRingDataTask.HandRingDataCallback() {
            public void onSuccess(Object result) {
                answer = (HandRingDataRes) result;
            }

            public void onFailure(String msg) {
            }
        });
        task.request();
        await(() -> answer != null);
        return answer;
    }

    @Test
    public void listsBraceletDataOfTheDays() throws Exception {
        // The task is built with a null argument; these tests use only its request and its
        // callback.
        HandRingDataTask task = new HandRingDataTask(null);
        task.getRequest().loginUserId = "10001";
        task.getRequest().startDate = "2024-05-07";
        task.getRequest().endDate = "2024-05-08";
        HandRingDataRes res = send(task);
        assertEquals(0, res.code);
        // One entry per day: 2024-05-07 and 2024-05-08 give two.
        assertEquals(2, res.list.size());
        assertEquals("5012", res.list.get(0).stepCount);
        assertEquals("2024-05-07 23:59", res.list.get(1).measureTime);
    }

    @Test
    public void grantShowNeedsAGrant() throws Exception {
        HandRingDataTask task = new HandRingDataTask(null);
        task.getRequest().loginUserId = "10002";
        task.getRequest().grantUserId = "10001";
        task.getRequest().typeKey = "BRACELET";
        // Switched before send, so the grant fields set above go to the grant service; code 1 with
        // its message marks the refusal.
        task.switchToGrantService();
        HandRingDataRes res = send(task);
        assertEquals(1, res.code);
        assertEquals("对方未授权您查看此类数据", res.msg);
    }
}
