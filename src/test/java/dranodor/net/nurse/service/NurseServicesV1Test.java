/*
 * All listener results land in the one field answer, whether a reply object or an error string.
 * Each helper clears it, sends, waits until it is non-null and casts it to the expected reply
 * type. The wait cannot tell a reply from an error, so the cast is what assumes success. The repay
 * helper can switch its requester to the second version's service before sending.
 */
package dranodor.net.nurse.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import dranodor.net.manager.nurse.RepayRequester;
import dranodor.net.res.nurse.GetShareUrlRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.RepayOrderRes;
import testing.BackendCase;

/**
 * The home nursing v1 services: service classes, repay (also of the second version's orders),
 * consumables and transport of a service, and the share link.
 */
public class NurseServicesV1Test extends BackendCase {

    /**
     * Written by every callback method of Answer; null marks "not yet answered".
     */
    private Object answer;

    /** Keeps whatever the requester delivers: the reply, or the error text. */
    private class Answer implements ServiceTypeRequest.ResultListener, ShareRequester.ShareListener, RepayRequester.ResultListener,
            GetToolsRequest.GetToolsCallback {
        public void onSuccess(Object data) {
            answer = data;
        }

        public void onError(String error) {
            answer = error;
        }

        /**
         * Stores the text just as onError does, so whichever failure name a listener interface
         * declares still ends the wait.
         */
        public void onFailure(String error) {
            answer = error;
        }
    }

    @Test
    public void serviceClassesCarryTheirServicesAndNotice() throws Exception {
        ServiceTypeRequest request = new ServiceTypeRequest(null);
        request.setListener(new Answer());
        request.request();
        await(() -> answer != null);
        NurseServiceTypeRes res = (NurseServiceTypeRes) answer;
        // Two classifications; the first one's second service is checked by name, and the notice
        // comes from obj.
        assertEquals(2, res.getList().size());
        assertEquals("基础护理", res.getList().get(0).getClassificationName());
        assertEquals("压疮护理", res.getList().get(0).getList().get(1).getServiceName());
        assertEquals("春节期间上门服务时间调整为9:00-17:00", res.getObj().getAnnouncementContent());
    }

    private RepayOrderRes repay(String orderId, String money) throws Exception {
        // Sends to the first version's service by default.
        return repay(orderId, money, false);
    }

    private RepayOrderRes repay(String orderId, String money, boolean nurse2) throws Exception {
        // Cleared so each call waits for its own reply and not the previous one.
        answer = null;
        RepayRequester request = new RepayRequester(null);
        if (nurse2) {
            // Must be called before request() so the request goes to the second version's service.
            // The order id is then looked up among that version's order details.
            request.useNurse2Service();
        }
        request.getRequest().setLoginUserId("u1");
        request.getRequest().setOrderDetailId(orderId);
        request.getRequest().setPayMoney(money);
        request.getRequest().setReason("加用敷料");
        request.setOnResultListener(new Answer());
        request.request();
        await(() -> answer != null);
        return (RepayOrderRes) answer;
    }

    @Test
    public void repayIsAddedUnpaidToTheUsersOrder() throws Exception {
        // 30.5 is accepted and echoed back as the string 30.5, and a catchOrders row is created
        // for it.
        RepayOrderRes res = repay("ord2", "30.5");
        assertEquals(0, res.getCode());
        assertEquals("30.5", res.getObj().getPayMoney());
        assertEquals("UNPAID", backend.find("nurse", "catchOrders", "id", res.getObj().getId()).get("status").getAsString());
        // A zero amount and an unknown order are refused through onSuccess with a message, not
        // through onError.
        assertEquals("请填写正确的补缴金额", repay("ord2", "0").getMsg());
        assertEquals("订单不存在", repay("ord9", "10").getMsg());
        // the second version's repay names an order detail of its orders
        RepayOrderRes next = repay("d2001", "12", true);
        // The row created by the second version points at the order detail d2001 in its orderId.
        assertEquals("d2001", backend.find("nurse", "catchOrders", "id", next.getObj().getId()).get("orderId").getAsString());
        // The first version's order id ord2 is unknown to the second version's service.
        assertEquals("订单不存在", repay("ord2", "12", true).getMsg());
    }

    private GetToolsRes.ToolsRes tools(String serviceId) throws Exception {
        answer = null;
        GetToolsRequest request = new GetToolsRequest(null);
        request.getRequest().setDetailId(serviceId);
        request.getRequest().setCount(1);
        request.setListener(new Answer());
        request.request();
        await(() -> answer != null);
        return ((GetToolsRes) answer).getObj();
    }

    @Test
    public void basicConsumablesAndTransportFollowTheService() throws Exception {
        GetToolsRes.ToolsRes dressing = tools("svc2");
        // Flags and money come back as strings. svc2 shows consumables totalling 25.0 and no
        // transport; svc1 is the reverse, with a transport price of 20.
        assertEquals("1", dressing.getAvailableConsumablesVo().getIsShow());
        assertEquals("25.0", dressing.getAvailableConsumablesVo().getTotalMoney());
        assertEquals("0", dressing.getHomeClassificationTransportVo().getIsShowTransport());
        GetToolsRes.ToolsRes blood = tools("svc1");
        assertEquals("0", blood.getAvailableConsumablesVo().getIsShow());
        assertEquals("1", blood.getHomeClassificationTransportVo().getIsShowTransport());
        assertEquals("20", blood.getHomeClassificationTransportVo().getServicePrice());
    }

    @Test
    public void shareLinkNamesTheUser() throws Exception {
        ShareRequester request = new ShareRequester(null);
        request.getRequest().setLoginUserId("u1");
        request.setListener(new Answer());
        request.request();
        await(() -> answer != null);
        // The link is expected to end with the login user id as inviter.
        assertEquals("https://nurse.example/app/download.html?inviter=u1", ((GetShareUrlRes) answer).getObj().getQrcodeUrl());
    }
}
