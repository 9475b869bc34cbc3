/*
 * Wraps a repayment answer: obj holds the order id, payMoney and invalidSeconds, all as strings,
 * read through getters.
 */
package dranodor.net.res.nurse;

public class RepayOrderRes {

    private int code;
    private String msg;
    private RepayOrder obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RepayOrder getObj() {
        return obj;
    }

    public static class RepayOrder {
        private String id;
        private String payMoney;
        /**
         * invalidSeconds is a string here, so parse it to a number before counting down.
         */
        private String invalidSeconds;

        public String getId() {
            return id;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public String getInvalidSeconds() {
            return invalidSeconds;
        }
    }
}
