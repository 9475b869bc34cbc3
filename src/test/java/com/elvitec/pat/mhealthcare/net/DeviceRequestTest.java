/*
 * Runs BindDeviceRequest and DeviceBindDetail against the test backend through a single answer
 * slot. bind fills a fixed applicant, device s2 and type BLOOD_GLUCOSE with the given IMEI, sends
 * the request and waits for either callback. The tests check three cases. A new bind returns code
 * 0 and then appears as the second bound device. An IMEI that is already bound returns code 1 with
 * the server's message. With the backend stopped, an error string arrives instead of a response.
 */
package com.elvitec.pat.mhealthcare.net;

import static org.junit.Assert.assertEquals;

import com.elvitec.pat.mhealthcare.net.api.BindDeviceRequest;
import com.elvitec.pat.mhealthcare.net.api.DeviceBindDetail;
import com.elvitec.pat.mhealthcare.net.req.BindDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;

import org.junit.Test;

import testing.BackendCase;

public class DeviceRequestTest extends BackendCase {

    /**
     * Shared by every listener here. A callback stores either a result object or an error string,
     * so each caller casts to the type it expects.
     */
    private final Object[] answer = new Object[1];

    private final BindDeviceRequest.ResultListener bindListener = new BindDeviceRequest.ResultListener() {
        public void onSuccess(Object result) {
            answer[0] = result;
        }

        public void onError(String msg) {
            answer[0] = msg;
        }
    };

    private Object bind(String imei) throws Exception {
        // Cleared first; otherwise the wait below would end at once on the previous call's answer.
        answer[0] = null;
        BindDeviceRequest request = new BindDeviceRequest(null);
        BindDeviceReq req = request.getRequest();
        req.aplicationAName = "张伟";
        req.aplicationAMobile = "13800000001";
        req.aplicationAIdcard = "330102198001010011";
        req.deviceId = "s2";
        req.imei = imei;
        req.loginUserId = "10001";
        req.typeKey = "BLOOD_GLUCOSE";
        req.self = "1";
        req.showFlag = "1";
        request.setListener(bindListener);
        request.request();
        await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void boundDeviceIsListed() throws Exception {
        assertEquals(0, ((MyDeviceRes) bind("861234059999901")).getCode());

        // Reset before the slot is reused for the detail request.
        answer[0] = null;
        DeviceBindDetail detail = new DeviceBindDetail(null);
        detail.getRequest().setLoginUserId("10001");
        detail.getRequest().typeKey = "BLOOD_GLUCOSE";
        detail.setListener(new DeviceBindDetail.ResultListener() {
            public void onSuccess(Object response) {
                answer[0] = response;
            }

            public void onError(String errStr) {
                answer[0] = errStr;
            }
        });
        detail.request();
        await(() -> answer[0] != null);
        MyDeviceRes res = (MyDeviceRes) answer[0];
        // Two entries: one already present in the backend, plus the one just bound, which is
        // expected at index 1.
        assertEquals(2, res.list.size());
        assertEquals("861234059999901", res.list.get(1).imei);
        assertEquals("血糖仪 GM-02", res.list.get(1).specificationName);
    }

    @Test
    public void boundImeiIsRefusedWithServerMessage() throws Exception {
        MyDeviceRes res = (MyDeviceRes) bind("861234050000044");
        assertEquals(1, res.getCode());
        assertEquals("该设备已被绑定", res.getMsg());
    }

    @Test
    public void noServerGivesBusyMessage() throws Exception {
        backend.stop();
        // No response object arrives; onError delivers the message, so bind returns a String here.
        assertEquals("服务器繁忙，请稍后再试", bind("861234059999901"));
    }
}
