/*
 * Tests the first-version nurse requesters against the BackendCase backend: hospital list, saving
 * and listing an address, deleting an unknown address, Alipay payment of an order and of a scanned
 * bill, and the no-server path. Each requester gets a Listener that writes into the shared fields
 * answer and error, and awaitAnswer waits for either one. A test that makes a second call sets
 * answer back to null first, or the wait would return at once with the earlier reply.
 */
package dranodor.net.nurse.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import backend.NurseServices;
import dranodor.net.req.nurse.AddAddressReq;
import dranodor.net.req.nurse.OrderReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.OrderPayAliRes;
import modulebase.net.res.GetAllHosRes;
import testing.BackendCase;

public class NurseRequestsTest extends BackendCase {

    /**
     * Shared by all Listener instances of a test; reset only where a test sets them back itself.
     */
    private Object answer;
    private String error;

    /** The listener every nurse requester takes: onSuccess(Object) and onError(String). */
    private class Listener implements AddressSaveRequester.ResultListener, AddressListRequester.ResultListener,
            AddressDeleteRequester.ResultListener,
            HospitalListRequester.ResultListener, OrderPayTask.OrderPayListener {
        public void onSuccess(Object obj) {
            answer = obj;
        }

        public void onError(String msg) {
            error = msg;
        }
    }

    private void awaitAnswer() throws Exception {
        // Returns as soon as either field is non-null, so a stale value from an earlier call ends
        // the wait at once.
        await(() -> answer != null || error != null);
    }

    @Test
    public void hospitalListArrivesParsed() throws Exception {
        HospitalListRequester requester = new HospitalListRequester(null);
        requester.setListener(new Listener());
        requester.request();
        awaitAnswer();
        GetAllHosRes res = (GetAllHosRes) answer;
        assertEquals(0, res.getCode());
        assertEquals("杭州市第一人民医院", res.getList().get(0).getHosName());
        assertEquals("hos1", res.getList().get(0).getId());
    }

    @Test
    public void savedAddressIsListedWithItsAreaNames() throws Exception {
        AddressSaveRequester save = new AddressSaveRequester(null);
        AddAddressReq req = save.getRequest();
        req.setLoginUserId("u2");
        req.setProvinceCode("330000");
        req.setCityCode("330100");
        req.setCountryCode("330110");
        req.setStreet("良睦路");
        req.setDetailAddress("1399号");
        req.setAddressLongitudeLatitude("120.01,30.29");
        save.setListener(new Listener());
        save.request();
        awaitAnswer();
        // The save reply is parsed as an AddressListRes and only its success flag is checked.
        assertTrue(((AddressListRes) answer).isSucc());

        // Cleared so the wait below stands for the list reply and not the save reply.
        answer = null;
        AddressListRequester list = new AddressListRequester(null);
        list.getRequest().setLoginUserId("u2");
        list.getRequest().pageNum = 1;
        // Set before request() together with pageNum 1. With one saved address, the reply reports
        // lastPage as true.
        list.setPageListService();
        list.setListener(new Listener());
        list.request();
        awaitAnswer();
        AddressListRes.AddressListObj obj = ((AddressListRes) answer).obj;
        assertEquals(1, obj.addressList.size());
        AddressListRes.AddressDetails address = obj.addressList.get(0);
        assertEquals("余杭区", address.getCountryName());
        assertEquals("良睦路", address.getStreet());
        // The delta of 0 requires exactly 30.0.
        assertEquals(30.0, address.getMoney(), 0);
        assertTrue(obj.lastPage);
    }

    @Test
    public void deletingAnUnknownAddressAnswersTheServersMessage() throws Exception {
        AddressDeleteRequester delete = new AddressDeleteRequester(null);
        delete.getRequest().setAddressId("nope");
        delete.setListener(new Listener());
        delete.request();
        awaitAnswer();
        // Refusals come through onSuccess as a parsed reply with code 1 and the server's message;
        // onError is not called.
        AddressListRes res = (AddressListRes) answer;
        assertEquals(1, res.getCode());
        assertEquals("地址不存在", res.getMsg());
    }

    @Test
    public void payLeavesTheOrderUnpaidAndAPaidOrderIsRefused() throws Exception {
        OrderPayAliRes res = pay("ord1");
        assertEquals(0, res.getCode());
        // pay_str is a JSON text; only its out_trade_no entry is matched.
        assertTrue(res.getObj().getPay_str().contains("\"out_trade_no\":\"HN202403100001\""));
        // Building the pay string does not mark the order paid in the backend.
        assertEquals("UNPAID", backend.find("nurse", "orders", "id", "ord1").get("status").getAsString());

        NurseServices.markPaid(backend, "ord1");
        // Once the backend marks ord1 paid, a second pay is refused with code 1.
        assertEquals(1, pay("ord1").getCode());
    }

    private OrderPayAliRes pay(String orderId) throws Exception {
        // Cleared so each pay waits for its own reply.
        answer = null;
        OrderPayTask task = new OrderPayTask(null);
        OrderReq req = task.getRequest();
        req.setOrderId(orderId);
        req.setLoginUserId("u1");
        req.setPayProvider("ALIPAY");
        task.setListener(new Listener());
        task.request();
        awaitAnswer();
        return (OrderPayAliRes) answer;
    }

    private OrderPayAliRes payBill(String amount) throws Exception {
        answer = null;
        OrderPayTask task = new OrderPayTask(null);
        OrderReq req = task.getRequest();
        // as NursePayActivity sends a scanned bill's payment (source 334)
        req.service = "smarthos.window.order.pay";
        // A bill payment sets no order id and no login user, only the bill's expid, qrcode and
        // amount.
        req.expid = "EXP20240310001";
        req.qrcode = "QR7730125";
        req.readyPayNum = amount;
        req.setPayProvider("ALIPAY");
        task.setListener(new Listener());
        task.request();
        awaitAnswer();
        return (OrderPayAliRes) answer;
    }

    @Test
    public void scannedBillIsPaidForItsAmountOnlyAndStaysUnpaid() throws Exception {
        // total_amount in the pay string is readyPayNum unchanged: 56.50 goes in, 56.50 comes out.
        assertTrue(payBill("56.50").getObj().getPay_str().contains("\"total_amount\":\"56.50\""));
        assertEquals("UNPAID", backend.find("nurse", "qrcodeBills", "id", "bill1").get("status").getAsString());
        // 5.00 is refused with a message, and the refusal still arrives through onSuccess.
        assertEquals("结算金额不符", payBill("5.00").getMsg());
    }

    @Test
    public void noServerGivesTheBusyMessage() throws Exception {
        // With no server the hospital list fails, and onError receives the busy text.
        backend.stop();
        HospitalListRequester requester = new HospitalListRequester(null);
        requester.setListener(new Listener());
        requester.request();
        awaitAnswer();
        assertEquals("服务器繁忙，请稍后再试", error);
    }
}
