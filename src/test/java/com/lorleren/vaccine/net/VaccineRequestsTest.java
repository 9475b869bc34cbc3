/*
 * Checks the vaccine request classes against the test backend: classifications, adding and listing
 * patients, saving, paying, cancelling, refunding and reading orders, and the message shown when
 * no server answers. One Result object can serve as the listener of every request, and
 * await(Result) waits until it holds data or an error, then hands back the data cast to the
 * caller's type. saveOrder first adds a patient with a raw backend call and then saves an order
 * for them on a weekday, so the order tests start from one unpaid order.
 */
package com.lorleren.vaccine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorleren.vaccine.net.api.OrderCancel;
import com.lorleren.vaccine.net.api.OrderPay;
import com.lorleren.vaccine.net.api.OrderRefund;
import com.lorleren.vaccine.net.api.PatientManager;
import com.lorleren.vaccine.net.api.VaccineOrderDetail;
import com.lorleren.vaccine.net.api.VaccineOrderList;
import com.lorleren.vaccine.net.api.VaccineOrderSave;
import com.lorleren.vaccine.net.api.VaccineParentChildClassification;
import com.lorleren.vaccine.net.api.VaccinePatientList;
import com.lorleren.vaccine.net.req.AddVaccinePersonReq;
import com.lorleren.vaccine.net.req.SaveVaccineOrderReq;
import com.lorleren.vaccine.net.res.SaveVaccineOrderRes;
import com.lorleren.vaccine.net.res.VaccineDetailsRes;
import com.lorleren.vaccine.net.res.VaccineListRes;
import com.lorleren.vaccine.net.res.VaccineOrderDetailsRes;
import com.lorleren.vaccine.net.res.VaccineOrdersRes;
import com.lorleren.vaccine.net.res.VaccinePersonListRes;

import org.junit.Test;

import java.time.LocalDate;

import backend.VaccineServices;
import dranodor.net.res.nurse.OrderPayAliRes;
import testing.BackendCase;

public class VaccineRequestsTest extends BackendCase {

    /** Takes what one request hands its listener; every vaccine listener has this shape. */
    static class Result implements VaccineParentChildClassification.ResultListener, PatientManager.PatientListener,
            VaccinePatientList.ResultListener, VaccineOrderSave.ResultListener, VaccineOrderList.ResultListener,
            OrderPay.ResultListener, OrderCancel.OrderCancelListener, OrderRefund.ResultListener,
            VaccineOrderDetail.ResultListener {
        /**
         * volatile so a value written by whichever thread runs the callback is seen by the test
         * thread that waits on it.
         */
        volatile Object data;
        volatile String error;

        public void onSuccess(Object data) {
            this.data = data;
        }

        public void onError(String error) {
            this.error = error;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T await(Result r) throws Exception {
        await(() -> r.data != null || r.error != null);
        return (T) r.data;
    }

    @Test
    public void classificationsComeWithTheirSecondLevel() throws Exception {
        VaccineParentChildClassification request = new VaccineParentChildClassification(null);
        Result r = new Result();
        request.setListener(r);
        request.request();
        VaccineListRes res = await(r);
        assertTrue(res.succ);
        assertEquals("儿童疫苗", res.list.get(0).classificationName);
        assertEquals("111", res.list.get(0).classificationTwoList.get(0).id);
        // Two top-level classifications, each carrying its own second-level list.
        assertEquals(2, res.list.size());
    }

    @Test
    public void addedPatientIsListed() throws Exception {
        PatientManager add = new PatientManager(null);
        AddVaccinePersonReq req = add.getRequest();
        req.loginUserId = "u1";
        req.name = "王小明";
        req.relationId = "3";
        req.isDefault = "1";
        Result r = new Result();
        add.setListener(r);
        add.request();
        // The explicit type argument tells await what to cast to; code 0 means the patient was
        // added.
        assertEquals(0, this.<VaccineDetailsRes>await(r).code);

        VaccinePatientList list = new VaccinePatientList(null);
        list.getRequest().loginUserId = "u1";
        // A fresh Result per request: the old one already holds data, so waiting on it would
        // return at once.
        list.setListener(r = new Result());
        list.request();
        VaccinePersonListRes.VaccinePerson person = this.<VaccinePersonListRes>await(r).list.get(0);
        assertEquals("王小明", person.name);
        // relationId "3" comes back with the name 子女.
        assertEquals("子女", person.relationName);
    }

    /** Saves an order for a new patient of u1 on the next weekday; returns its id. */
    private String saveOrder() throws Exception {
        JsonObject patient = new JsonObject();
        patient.addProperty("service", "smarthos.vaccine.patient.add");
        patient.addProperty("loginUserId", "u1");
        patient.addProperty("name", "李娜");
        patient.addProperty("relationId", "1");
        // The patient is added by calling the service directly, not through PatientManager.
        backend.call(patient);
        LocalDate day = LocalDate.now();
        // getValue runs from 1 for Monday to 7 for Sunday, so only Saturday and Sunday move on: a
        // Saturday becomes the Monday two days later, and a weekday stays as it is.
        while (day.getDayOfWeek().getValue() > 5) {
            day = day.plusDays(1);
        }
        VaccineOrderSave save = new VaccineOrderSave(null);
        SaveVaccineOrderReq req = save.getRequest();
        req.loginUserId = "u1";
        // Takes the first patient in the table, which is the one just added when the test starts
        // with no patients.
        req.patientId = backend.table("vaccine", "patients").get(0).getAsJsonObject().get("id").getAsString();
        req.detailId = "301";
        req.appointmentDate = day.toString();
        Result r = new Result();
        save.setListener(r);
        save.request();
        SaveVaccineOrderRes res = await(r);
        // The saved order is expected to stay open for 900 seconds.
        assertEquals(900, res.obj.invalidSeconds);
        return res.obj.id;
    }

    @Test
    public void savedOrderIsListedAndStaysUnpaidAfterPay() throws Exception {
        String id = saveOrder();
        OrderPay pay = new OrderPay(null);
        pay.getRequest().setOrderId(id);
        pay.getRequest().setPayProvider("WECHATPAY");
        Result r = new Result();
        pay.setListener(r);
        pay.request();
        // The pay answer's pay string must contain "prepayid".
        assertTrue(this.<OrderPayAliRes>await(r).getObj().getPay_str().contains("prepayid"));

        VaccineOrderList list = new VaccineOrderList(null);
        list.getRequest().loginUserId = "u1";
        // Status "0" lists the unpaid orders; the order just paid for still appears there as 待支付.
        list.getRequest().status = "0";
        list.setListener(r = new Result());
        list.request();
        VaccineOrdersRes.VaccineOrdersObj order = this.<VaccineOrdersRes>await(r).obj.vaccineOrderList.get(0);
        assertEquals(id, order.id);
        assertEquals("待支付", order.changeStatus);
        assertEquals(Integer.valueOf(12800), order.servicePrice);
    }

    @Test
    public void paidOrderRefundsInFullAndCannotBeCancelled() throws Exception {
        String id = saveOrder();
        // Marks the order paid straight in the backend, with no pay request.
        VaccineServices.markPaid(backend, id);
        OrderCancel cancel = new OrderCancel(null);
        cancel.getRequest().orderId = id;
        Result r = new Result();
        cancel.setListener(r);
        cancel.request();
        VaccineDetailsRes refused = await(r);
        assertFalse(refused.succ);
        // Once paid, cancelling is refused with this message.
        assertEquals("订单已支付或已关闭，无法取消", refused.msg);

        OrderRefund refund = new OrderRefund(null);
        refund.getRequest().orderId = id;
        refund.getRequest().reason = "行程有变";
        refund.setListener(r = new Result());
        refund.request();
        assertTrue(this.<VaccineDetailsRes>await(r).succ);

        VaccineOrderDetail detail = new VaccineOrderDetail(null);
        detail.getRequest().orderId = id;
        detail.setListener(r = new Result());
        detail.request();
        VaccineOrderDetailsRes.VaccineOrderDetailsObj obj = this.<VaccineOrderDetailsRes>await(r).obj;
        assertEquals("7", obj.vaccineOrderVo.status);
        // The refunded amount of 12800 equals the order's service price, so the refund is in full.
        assertEquals("2", obj.vaccineOrderVo.isPartRefund);
        assertEquals(12800, obj.refundOrderList.get(0).refundAmount);
    }

    @Test
    public void noServerGivesTheBusyMessage() throws Exception {
        // With the backend stopped the request cannot connect; await returns null and the error
        // holds the busy message.
        backend.stop();
        VaccineOrderList list = new VaccineOrderList(null);
        Result r = new Result();
        list.setListener(r);
        list.request();
        await(r);
        assertEquals("服务器繁忙，请稍后再试", r.error);
    }
}
