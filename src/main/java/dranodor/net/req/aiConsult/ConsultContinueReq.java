/*
 * Request body for continuing a consultation. It carries the order and symptom identifiers, the
 * user id, a goBack value and a list of question details whose element type comes from the start
 * response. The public fields also have getters and setters, so either route reads and writes the
 * same value; only questions is private and must go through its accessors.
 */
package dranodor.net.req.aiConsult;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

import dranodor.net.res.aiConsult.ConsultStartRes;

public class ConsultContinueReq extends MBaseReq{
    /**
     * Starts as a fixed digit string, so a request sent without calling setOrderNumber still
     * carries that value.
     */
    public String orderNumber="123456789987654321";
    public String abbr;
    public String goBack;
    public String symptomId;
    public String loginUserId;
    public String nurse="0";
    private ArrayList<ConsultStartRes.QuestionDetails> questions;

    @Override
    public String toString() {
        // The questions list prints through ArrayList.toString, which gives "null" when no list
        // was set.
        return "ConsultContinueReq{" +
                "orderNumber='" + orderNumber + '\'' +
                ", abbr='" + abbr + '\'' +
                ", goBack='" + goBack + '\'' +
                ", symptomId='" + symptomId + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", nurse='" + nurse + '\'' +
                ", questions=" + questions +
                '}';
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getGoBack() {
        return goBack;
    }

    public void setGoBack(String goBack) {
        this.goBack = goBack;
    }

    public String getSymptomId() {
        return symptomId;
    }

    public void setSymptomId(String symptomId) {
        this.symptomId = symptomId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getNurse() {
        return nurse;
    }

    public void setNurse(String nurse) {
        this.nurse = nurse;
    }

    public ArrayList<ConsultStartRes.QuestionDetails> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ConsultStartRes.QuestionDetails> questions) {
        this.questions = questions;
    }
}
