/*
 * Holds one round under obj, beside code and msg. ConsultStart carries the order and symptom and
 * the questions with their answers, plus the visit entries with conclusions and the hotline.
 * Answers are recorded on these same objects through setAnswerId and setChecked, the only setters
 * in the file. Every nested type is Serializable, so a round can be kept or passed whole.
 */
package dranodor.net.res.aiConsult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One round of a consult: the questions to answer, or, once questionEndFlag is "101" or "102",
 * the conclusion (and for "102" the hotline to call).
 */
public class ConsultStartRes {

    private int code;
    private String msg;
    private ConsultStart obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ConsultStart getObj() {
        return obj;
    }

    /**
     * Serializable works because every field is a String, an ArrayList or a nested type that is
     * itself Serializable; adding a field without that property would make serialization fail.
     */
    public static class ConsultStart implements Serializable {
        private String orderNumber;
        private String symptomId;
        private String symptomName;
        private String abbr;
        /**
         * A string, so compare it with equals rather than ==.
         */
        private String questionEndFlag;
        private ArrayList<QuestionDetails> questions;
        /**
         * Each entry pairs a visit string with its list of conclusions.
         */
        private ArrayList<VisitEntitys> visitEntitys;
        /**
         * A HotLine object whose own inner field is also named hotline.
         */
        private HotLine hotline;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getSymptomId() {
            return symptomId;
        }

        public String getSymptomName() {
            return symptomName;
        }

        public String getAbbr() {
            return abbr;
        }

        public String getQuestionEndFlag() {
            return questionEndFlag;
        }

        public ArrayList<QuestionDetails> getQuestions() {
            return questions;
        }

        public ArrayList<VisitEntitys> getVisitEntitys() {
            return visitEntitys;
        }

        public HotLine getHotline() {
            return hotline;
        }
    }

    /**
     * A question; answerId carries the patient's answer back (answer ids, or typed values for
     * types "3" and "4"); answer is the answer text in a consult's history.
     */
    public static class QuestionDetails implements Serializable {
        private String question;
        private String questionType;
        private String detail;
        /**
         * Of a question's fields, only this one has a setter, so it is the field the answering
         * side writes.
         */
        private String answerId;
        private String answer;
        /**
         * The choices offered for this question, each with its own checked state.
         */
        private ArrayList<AnswerDetails> answers;

        public String getQuestion() {
            return question;
        }

        public String getQuestionType() {
            return questionType;
        }

        public String getDetail() {
            return detail;
        }

        public String getAnswerId() {
            return answerId;
        }

        public void setAnswerId(String answerId) {
            this.answerId = answerId;
        }

        public String getAnswer() {
            return answer;
        }

        public ArrayList<AnswerDetails> getAnswers() {
            return answers;
        }
    }

    /**
     * checked is "1"/"0" for choices and the typed text for input answers.
     */
    public static class AnswerDetails implements Serializable {
        private String answerId;
        private String answer;
        private String detail;
        /**
         * Writable through setChecked, the only setter on an answer, so a choice can be ticked or
         * given text in place.
         */
        private String checked;

        public String getAnswerId() {
            return answerId;
        }

        public String getAnswer() {
            return answer;
        }

        public String getDetail() {
            return detail;
        }

        public String getChecked() {
            return checked;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }
    }

    /**
     * One visit string with the conclusions under it.
     */
    public static class VisitEntitys implements Serializable {
        private String visit;
        private ArrayList<Conclusions> conclusions;

        public String getVisit() {
            return visit;
        }

        public ArrayList<Conclusions> getConclusions() {
            return conclusions;
        }
    }

    public static class Conclusions implements Serializable {
        private String conclusionTitle;
        private String suggestDepartment;
        private String conclusionText;
        /**
         * Extra lines under the conclusion, each a plain string.
         */
        private ArrayList<String> conclusionItems;

        public String getConclusionTitle() {
            return conclusionTitle;
        }

        public String getSuggestDepartment() {
            return suggestDepartment;
        }

        public String getConclusionText() {
            return conclusionText;
        }

        public ArrayList<String> getConclusionItems() {
            return conclusionItems;
        }
    }

    /**
     * Three strings read through getters: title, website and hotline.
     */
    public static class HotLine implements Serializable {
        private String title;
        private String website;
        private String hotline;

        public String getTitle() {
            return title;
        }

        public String getWebsite() {
            return website;
        }

        public String getHotline() {
            return hotline;
        }
    }
}
