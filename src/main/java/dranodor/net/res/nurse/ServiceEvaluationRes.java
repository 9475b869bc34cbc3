/*
 * Wraps a list of evaluations: obj holds dataList, and each entry gives the patient name, an int
 * score, the content and the creation time.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class ServiceEvaluationRes {

    private int code;
    private String msg;
    private ServiceEvaluationObj obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ServiceEvaluationObj getObj() {
        return obj;
    }

    public static class ServiceEvaluationObj {
        public ArrayList<ServiceEvaluationDetails> dataList;
    }

    public static class ServiceEvaluationDetails {
        public String patientName;
        /**
         * score is taken as it arrives, with no range check here.
         */
        public int score;
        public String content;
        public String createTime;
    }
}
