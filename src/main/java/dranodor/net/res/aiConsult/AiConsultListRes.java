/*
 * Holds the consult orders under list rather than obj, beside code and msg. Each AiConsultList
 * mixes public and private fields. All of them have getters, but the five public ones can also be
 * written directly. questionNext reuses ConsultStartRes.ConsultStart, so one type serves both a
 * fresh round and the round to resume.
 */
package dranodor.net.res.aiConsult;

import java.util.ArrayList;

/**
 * The user's consult orders. status: "0" to pay, "1" in consult (consultStatus empty until the
 * first answer), "2" to evaluate, "3" done; questionNext is the round to continue from.
 */
public class AiConsultListRes {

    private int code;
    private String msg;
    private ArrayList<AiConsultList> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the list itself, not a copy, so changes made to it show in this response.
     */
    public ArrayList<AiConsultList> getList() {
        return list;
    }

    public static class AiConsultList {
        /**
         * Public as well as readable through getOrderNumber; the same holds for symptomId, csex,
         * birth and who.
         */
        public String orderNumber;
        public String symptomId;
        public String csex;
        public String birth;
        public String who;
        private String symptom;
        private String abbr;
        private String loginUserId;
        private String status;
        private String statusName;
        private String consultStatus;
        private String createTime;
        /**
         * A string; the class does not parse the price.
         */
        private String orderPrice;
        /**
         * The same type a consult round returns, so it can go wherever a ConsultStart is expected.
         */
        private ConsultStartRes.ConsultStart questionNext;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getSymptomId() {
            return symptomId;
        }

        public String getCsex() {
            return csex;
        }

        public String getBirth() {
            return birth;
        }

        public String getWho() {
            return who;
        }

        public String getSymptom() {
            return symptom;
        }

        public String getAbbr() {
            return abbr;
        }

        public String getLoginUserId() {
            return loginUserId;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getConsultStatus() {
            return consultStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public ConsultStartRes.ConsultStart getQuestionNext() {
            return questionNext;
        }
    }
}
