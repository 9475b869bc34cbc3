/*
 * The saved order comes under obj, beside code and msg; its fields are private with getters only.
 */
package dranodor.net.res.aiConsult;

/**
 * The consult order just saved: its number and price.
 */
public class AiSaveOrderRes {

    private int code;
    private String msg;
    private AiSaveOrder obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AiSaveOrder getObj() {
        return obj;
    }

    public static class AiSaveOrder {
        private String orderNumber;
        /**
         * A string, as in the other consult responses; the class does not parse it.
         */
        private String orderPrice;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getOrderPrice() {
            return orderPrice;
        }
    }
}
