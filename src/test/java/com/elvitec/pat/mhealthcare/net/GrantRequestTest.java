/*
 * Runs the grant requests against the test backend, with every listener writing to one answer
 * slot. The test submits a grant from user 10001 to user 10003 for device type s3. It then lists
 * the grants others hold with GrantList and stops the new grant with GrantStop, built from the
 * listed item. The list must grow from one entry to two after the submit and drop back to one
 * after the stop.
 */
package com.elvitec.pat.mhealthcare.net;

import static org.junit.Assert.assertEquals;

import com.elvitec.pat.mhealthcare.net.api.deviceauth.GrantList;
import com.elvitec.pat.mhealthcare.net.api.deviceauth.GrantStop;
import com.elvitec.pat.mhealthcare.net.api.deviceauth.GrantSubmit;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;

import org.junit.Test;

import java.util.ArrayList;

import modulebase.net.base.BaseRequest;
import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.net.res.authorize.SearchPersonRes;
import testing.BackendCase;

public class GrantRequestTest extends BackendCase {

    private final Object[] answer = new Object[1];

    /** Sends the request and waits for what its listener receives. */
    private Object send(BaseRequest request) throws Exception {
        // Cleared so that the wait covers this request only and not an earlier answer.
        answer[0] = null;
        request.request();
        await(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Returns usings.others from the GrantList response for user. The cast fails if the listener
     * delivered an error string instead of a SearchAllDataRes.
     */
    private ArrayList<SearchAllDataRes.AllDataRes2> othersSeeing(String user) throws Exception {
        GrantList list = new GrantList(null);
        list.getRequest().setLoginUserId(user);
        list.setListener(new GrantList.ResultListener() {
            public void onSuccess(Object response) {
                answer[0] = response;
            }

            public void onError(String errStr) {
                answer[0] = errStr;
            }
        });
        return ((SearchAllDataRes) send(list)).getObj().usings.others;
    }

    @Test
    public void grantIsListedUntilStopped() throws Exception {
        GrantSubmit submit = new GrantSubmit(null);
        SubmitApplicationReq req = submit.getRequest();
        req.loginUserId = "10001";
        req.applyUserId = "10003";
        req.deviceTypeId = "s3";
        submit.setListener(new GrantSubmit.ResultListener() {
            public void onSuccess(Object response) {
                answer[0] = response;
            }

            public void onError(String errStr) {
                answer[0] = errStr;
            }
        });
        // A successful submit comes back as a SearchPersonRes with code 0.
        assertEquals(0, ((SearchPersonRes) send(submit)).getCode());

        ArrayList<SearchAllDataRes.AllDataRes2> others = othersSeeing("10001");
        // One grant was already in the backend, and the new one is expected at index 1.
        assertEquals(2, others.size());
        SearchAllDataRes.AllDataRes item = others.get(1);
        assertEquals("王芳", item.applyUserName);
        assertEquals("BRACELET", item.typeKey);

        // Every stop field is copied from the listed item, so the request targets the grant just
        // created and no other.
        GrantStop stop = new GrantStop(null);
        stop.getRequest().id = item.id;
        stop.getRequest().deviceTypeId = item.deviceTypeId;
        stop.getRequest().applyUserId = item.applyUserId;
        stop.getRequest().grantUserId = item.grantUserId;
        stop.setListener(new GrantStop.ResultListener() {
            public void onSuccess(Object response) {
                answer[0] = response;
            }

            public void onError(String errStr) {
                answer[0] = errStr;
            }
        });
        assertEquals("已解除授权", ((SearchPersonRes) send(stop)).getMsg());
        // Listing again after the stop shows the count back at its starting value.
        assertEquals(1, othersSeeing("10001").size());
    }
}
