/*
 * Tests the second-version nurse requesters: the order list for a tab, adding a service to the
 * cart and listing it with its fees, turning the cart into an order once consent is signed,
 * refusal and no-server paths, the station list, and deleting a team order. Each requester gets
 * the no-op context screen and an anonymous listener that writes into answer or error. The
 * no-argument await waits for either field. Tests that make more than one call clear answer
 * between calls.
 */
package dranodor.net.nurse.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.retrofits.net.common.RequestContext;

import org.junit.Test;

import java.util.ArrayList;

import dranodor.net.manager.nurse2.team.InstitutionListRequest;
import dranodor.net.nurse.service.DeleteOrderApi;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.req.nurse2.RequirementToOrderReq;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse2.GetInstitutionRes;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.net.res.nurse2.GetRequirementListRes;
import modulebase.ui.event.SignValuationEvent;
import testing.BackendCase;

public class Nurse2RequestsTest extends BackendCase {

    /**
     * A context whose callback ignores all four arguments, so only the listener's results are
     * observed.
     */
    private final RequestContext screen = (what, obj, msg, other) -> { };
    private Object answer;
    private String error;

    /**
     * Waits until either field is set. A value left over from an earlier call satisfies it at
     * once.
     */
    private void await() throws Exception {
        await(() -> answer != null || error != null);
    }

    /** Adds the blood test for 张秀英 to the cart, as the service screen does. */
    private AddRequirementRequest addBloodTest(String serviceId) {
        AddRequirementRequest save = new AddRequirementRequest(screen);
        AddRequirementReq req = save.getRequest();
        req.loginUserId = "u1";
        req.addressId = "addr2";
        req.homePatientId = "pat1";
        req.doorDate = "2030-01-02 19:00:00";
        req.serviceDetailId = serviceId;
        req.optionConsumableIds = "tool1";
        req.isTransportService = "1";
        save.setListener(new AddRequirementRequest.AddRequirementCallback() {
            public void onSuccess(Object o) { answer = o; }
            public void onError(String e) { error = e; }
        });
        // Only sends; callers do the waiting. The returned requester is not used by the tests
        // shown.
        save.request();
        return save;
    }

    @Test
    public void orderListShowsTheOrdersOfTheChosenTab() throws Exception {
        NextOrderListRequester requester = new NextOrderListRequester(screen);
        AddRequirementReq req = requester.getRequest();
        req.loginUserId = "u1";
        req.status = "3";
        req.pageNum = 1;
        // Called before request() along with pageNum 1, so the list is requested page by page.
        requester.switchToPageList();
        requester.setListener(new NextOrderListRequester.Listener() {
            public void onSuccess(Object o) { answer = o; }
            public void onError(String e) { error = e; }
        });
        requester.request();
        await();

        GetNurseOrderListRes res = (GetNurseOrderListRes) answer;
        // o2001 and the personal (v1) order ord4, the newer first
        assertEquals(2, res.obj.amount);
        // The first order of the first group in the reply.
        GetNurseOrderListRes.OrderListObj order = res.obj.orderList.get(0).list.get(0);
        assertEquals("待评价", order.statusDesc);
        assertEquals("压疮护理", order.demandOrderDetail.orderDetailList.get(0).detailList.get(0).serviceName);
    }

    /** The user's cart, after adding a service to it as the service screen does. */
    private GetRequirementListRes.GetRequirementListObj cartWith(String serviceId) throws Exception {
        addBloodTest(serviceId);
        await();
        // Adding to the cart replies with a DiseaseRes; code 0 is required before the cart is
        // read.
        assertEquals(0, ((DiseaseRes) answer).getCode());

        // Cleared so the wait below stands for the cart reply.
        answer = null;
        RequirementListRequester list = new RequirementListRequester(screen);
        list.getRequest().loginUserId = "u1";
        list.setListener(new RequirementListRequester.Listener() {
            public void onSuccess(Object o) { answer = o; }
            public void onError(String e) { error = e; }
        });
        list.request();
        await();
        return ((GetRequirementListRes) answer).obj;
    }

    @Test
    public void savedServiceShowsInTheCartWithItsFees() throws Exception {
        GetRequirementListRes.GetRequirementListObj cart = cartWith("svc1");
        GetRequirementListRes.PatientInfos patient = cart.serviceList.get(0).patientList.get(0);
        assertEquals("张秀英", patient.homePatient.getName());
        assertEquals("静脉采血", cart.serviceList.get(0).classificationDetailVo.getServiceName());
        // 80 yuan service + 15 yuan blood kit + 20 yuan transport + 30 yuan distance + 20 yuan for the night slot, in cents
        assertEquals(16500, cart.summaryEntity.actuallyAmount);
        // The urgent fee of 2000 cents is the night-slot part of the total.
        assertEquals(2000, cart.summaryEntity.totalUrgentFee.totalFee);
        // the door time comes back as the app reads it, in epoch milliseconds
        assertEquals("2030-01-02 19:00:00", modulebase.util.common.DateUtil.formatDate(cart.doorDate));
    }

    @Test
    public void aServiceIsChargedItsBasicConsumablesAndTheDistanceOnlyWhenItChargesIt() throws Exception {
        GetRequirementListRes.GetRequirementListObj cart = cartWith("svc2");
        // 压疮护理 120 with its 换药包 25, and the night slot's 20; no distance fee at the far address
        assertEquals(2500, cart.serviceList.get(0).patientList.get(0).payInfo.consumeFee);
        // 12000 + 2500 + 2000 = 16500 cents. This equals svc1's total, though it is made of
        // different parts.
        assertEquals(16500, cart.summaryEntity.actuallyAmount);
    }

    /**
     * Clears answer, then sends the cart with the given consent list and waits for the reply.
     */
    private DiseaseRes submit(String demandId, ArrayList<SignValuationEvent> signed) throws Exception {
        answer = null;
        InformedConsentRequester submit = new InformedConsentRequester(screen);
        RequirementToOrderReq req = submit.getRequest();
        req.loginUserId = "u1";
        req.demandId = demandId;
        req.informConsentList = signed;
        submit.setListener(new InformedConsentRequester.Listener() {
            public void onSuccess(Object o) { answer = o; }
            public void onError(String e) { error = e; }
        });
        submit.request();
        await();
        return (DiseaseRes) answer;
    }

    @Test
    public void cartBecomesAnUnpaidOrderOnlyWithTheConsentSigned() throws Exception {
        addBloodTest("svc1");
        await();
        // The demand id is read from the backend's first demands row, since the add reply is not
        // used for it.
        String demandId = backend.table("nurse2", "demands").get(0).getAsJsonObject().get("demandId").getAsString();

        ArrayList<SignValuationEvent> signed = new ArrayList<>();
        // An empty consent list is refused with code 9999.
        assertEquals(9999, submit(demandId, signed).getCode());

        SignValuationEvent event = new SignValuationEvent();
        event.serviceId = "svc1";
        // One signed entry, naming the cart's service svc1, is enough.
        signed.add(event);
        DiseaseRes res = submit(demandId, signed);
        // The new order costs the same 16500 cents as the cart, is not yet paid (payFlag false),
        // and is stored with status 0. The demands table is empty afterwards.
        assertEquals(16500, res.obj.actuallyAmount);
        assertFalse(res.obj.payFlag);
        assertEquals("0", backend.find("nurse2", "orders", "orderId", res.obj.orderId).get("status").getAsString());
        assertEquals(0, backend.table("nurse2", "demands").size());
    }

    @Test
    public void refusalReachesTheListenerWithTheServersMessage() throws Exception {
        addBloodTest("s9999");
        await();

        DiseaseRes res = (DiseaseRes) answer;
        // An unknown service id is refused through onSuccess with code 1 and a message, so error
        // stays null.
        assertEquals(1, res.getCode());
        assertEquals("服务项目不存在", res.getMsg());
        assertNull(error);
    }

    @Test
    public void noServerReachesTheErrorCallbackWithTheBusyMessage() throws Exception {
        // With the backend stopped, only onError is called; answer stays null.
        backend.stop();
        addBloodTest("svc1");
        await();

        assertNull(answer);
        assertEquals("服务器繁忙，请稍后再试", error);
    }

    @Test
    public void teamOrdersChooseAmongThePostStations() throws Exception {
        InstitutionListRequest stations = new InstitutionListRequest(screen);
        stations.getRequest().loginUserId = "u1";
        stations.setListener(new InstitutionListRequest.Listener() {
            public void onSuccess(Object o) { answer = o; }
            public void onError(String e) { error = e; }
        });
        stations.request();
        await();

        GetInstitutionRes res = (GetInstitutionRes) answer;
        assertEquals(2, res.list.size());
        assertEquals("城东社区护理驿站", res.list.get(0).stationName);
    }

    @Test
    public void aTeamOrderIsDeletedByItsOwnerOnly() throws Exception {
        DeleteOrderApi delete = new DeleteOrderApi(screen);
        delete.getRequest().setLoginUserId("u1");
        delete.getRequest().setOrderId("o2003");
        // Chosen before request() so the delete goes to the team-order service. The same requester
        // is sent twice below.
        delete.sendOrganizationDelete();
        delete.setListener(new DeleteOrderApi.DeleteOrderCallback() {
            public void onSuccess(Object o) { answer = o; }
            public void onError(String e) { error = e; }
        });
        delete.request();
        await();
        // For a user other than its owner, o2003 is reported as not existing.
        assertEquals("订单不存在", ((GetOrderDetailsRes) answer).getMsg());

        // Cleared, then the same request is sent again with the owner u3 as login user.
        answer = null;
        delete.getRequest().setLoginUserId("u3");
        delete.request();
        await();
        assertEquals(0, ((GetOrderDetailsRes) answer).getCode());
        // find returns null once the order row has been removed.
        assertNull(backend.find("nurse2", "orders", "orderId", "o2003"));
    }
}
