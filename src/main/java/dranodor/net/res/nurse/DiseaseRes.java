/*
 * Groups an order answer with a reusable disease entry. obj carries an order's id, number,
 * actuallyAmount, invalidSeconds and payFlag, while DiseaseDetail is an id-name pair that
 * ServiceCountRes lists.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;

public class DiseaseRes {

    private int code;
    private String msg;
    public SuccessObj obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class SuccessObj {
        public String orderId;
        public String orderNumber;
        public int actuallyAmount;
        public int invalidSeconds;
        public boolean payFlag;
    }

    /**
     * Serializable, so a chosen disease can be stored or passed on whole.
     */
    public static class DiseaseDetail implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
