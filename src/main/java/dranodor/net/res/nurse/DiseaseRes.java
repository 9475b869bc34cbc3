package dranodor.net.res.nurse;

/**
 * Answer of saves and submits: code and msg, and for an order the new order in obj.
 */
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

    public static class DiseaseDetail {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class SuccessObj {
        public String orderId;
        public String orderNumber;
        public int actuallyAmount;
        public boolean payFlag;//免支付
        public int invalidSeconds;
    }
}
