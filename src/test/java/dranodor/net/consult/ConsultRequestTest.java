/*
 * Tests the AI consult requests against the backend that BackendCase runs: saving an order,
 * listing it, starting a paid consult, answering round by round up to a conclusion, and the
 * refusal and no-server paths. Each helper builds a request and stores a fresh Result in the field
 * result as its callback. send then fires the request and waits until that Result holds data or an
 * error. saveOrder gives the order number, and a consult opens only after ConsultServices.markPaid
 * has been called for it.
 */
package dranodor.net.consult;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;

import backend.ConsultServices;
import dranodor.net.req.aiConsult.ConsultContinueReq;
import dranodor.net.req.aiConsult.ConsultStartReq;
import dranodor.net.res.aiConsult.AiConsultListRes;
import dranodor.net.res.aiConsult.AiSaveOrderRes;
import dranodor.net.res.aiConsult.ConsultStartRes;
import dranodor.net.res.aiConsult.ConsultStartRes.QuestionDetails;
import modulebase.net.base.BaseRequest;
import testing.BackendCase;

public class ConsultRequestTest extends BackendCase {

    /** One class takes every callback, as their distinct failure names allow. */
    static class Result implements SaveOrderRequest.SaveOrderCallback, OrderListRequest.OrderListCallback,
            ConsultStartRequest.ConsultStartCallback, ConsultNextRequest.ConsultNextCallback {
        /**
         * Set by onSuccess; stays null when the request fails.
         */
        Object data;
        String error;

        public void onSuccess(Object o) { data = o; }
        /**
         * Every onFailureN stores its text in the same field, so a failure from whichever
         * interface declares it ends send's wait.
         */
        public void onFailure5(String e) { error = e; }
        public void onFailure6(String e) { error = e; }
        public void onFailure8(String e) { error = e; }
        public void onFailure9(String e) { error = e; }
    }

    /**
     * The callback of the request in flight. Each helper replaces it before sending, so
     * result.error read after a call is that call's outcome.
     */
    private Result result;

    private Object send(BaseRequest request) throws Exception {
        // The lambda waits on this request's own Result, even if the field is reassigned later.
        Result current = result;
        request.request();
        // On failure data stays null and send returns null. Callers that dereference the reply
        // then fail, which the no-server test avoids by ignoring start's return value.
        await(() -> current.data != null || current.error != null);
        return current.data;
    }

    private String saveOrder() throws Exception {
        SaveOrderRequest save = new SaveOrderRequest(null);
        ConsultStartReq req = save.getRequest();
        req.setLoginUserId("u1");
        req.setSymptomId("1");
        req.setWho("1");
        req.setSex("88");
        req.setBirth("1990-03-15");
        save.setCallback(result = new Result());
        return ((AiSaveOrderRes) send(save)).getObj().getOrderNumber();
    }

    private ConsultStartRes start(String orderNumber) throws Exception {
        ConsultStartRequest start = new ConsultStartRequest(null);
        start.getRequest().setLoginUserId("u1");
        start.getRequest().setOrderNumber(orderNumber);
        start.setCallback(result = new Result());
        return (ConsultStartRes) send(start);
    }

    /** Answers the round's only question as the consult screen does: answer ids, or typed values. */
    private ConsultStartRes.ConsultStart answer(ConsultStartRes.ConsultStart round, String answerId) throws Exception {
        ConsultNextRequest next = new ConsultNextRequest(null);
        ConsultContinueReq req = next.getRequest();
        req.setLoginUserId("u1");
        req.setOrderNumber(round.getOrderNumber());
        req.setSymptomId(round.getSymptomId());
        // Only the first question is answered; setting answerId changes the question object held
        // by round.
        QuestionDetails question = round.getQuestions().get(0);
        question.setAnswerId(answerId);
        // A shallow copy of the list, so the request carries the same question objects, with the
        // answer just set.
        req.setQuestions(new ArrayList<>(round.getQuestions()));
        next.setCallback(result = new Result());
        return ((ConsultStartRes) send(next)).getObj();
    }

    @Test
    public void savedOrderIsListed() throws Exception {
        String orderNumber = saveOrder();
        OrderListRequest list = new OrderListRequest(null);
        list.getRequest().setLoginUserId("u1");
        list.getRequest().setStatus("0");
        list.setCallback(result = new Result());
        AiConsultListRes.AiConsultList order = ((AiConsultListRes) send(list)).getList().get(0);
        assertEquals(orderNumber, order.getOrderNumber());
        assertEquals("发热", order.getSymptom());
        assertEquals("待支付", order.getStatusName());
    }

    @Test
    public void consultMovesQuestionByQuestionToTheConclusionOfTheAnswers() throws Exception {
        String orderNumber = saveOrder();
        // Without this step start returns code 4, as the last test shows.
        ConsultServices.markPaid(backend, orderNumber);
        ConsultStartRes.ConsultStart round = start(orderNumber).getObj();
        assertEquals("发热持续多长时间了？", round.getQuestions().get(0).getQuestion());
        // Answer 1102 to the duration question leads to a round whose question type is 2. 1201 is
        // then sent, and finally the typed value 39.5.
        round = answer(round, "1102");
        assertEquals("2", round.getQuestions().get(0).getQuestionType());
        round = answer(round, "1201");
        round = answer(round, "39.5");
        // After the third answer the round carries end flag 101 and the visit entries holding the
        // conclusion.
        assertEquals("101", round.getQuestionEndFlag());
        assertEquals("建议尽快就医", round.getVisitEntitys().get(0).getVisit());
        assertEquals("肺炎", round.getVisitEntitys().get(0).getConclusions().get(0).getConclusionTitle());
    }

    @Test
    public void unpaidOrderAndNoServerReachTheCaller() throws Exception {
        ConsultStartRes res = start(saveOrder());
        // A refusal arrives through onSuccess as a reply with code 4 and a message, not through a
        // failure callback.
        assertEquals(4, res.getCode());
        assertEquals("订单未支付", res.getMsg());

        // With the backend stopped the request never reaches a server. The busy text comes through
        // a failure callback, so order number AI1 is never checked.
        backend.stop();
        start("AI1");
        assertEquals("服务器繁忙，请稍后再试", result.error);
    }
}
