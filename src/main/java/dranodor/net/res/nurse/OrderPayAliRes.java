/*
 * Wraps a payment answer: code and msg give the outcome, and obj holds the pay string, both trade
 * numbers and the seconds left, read through getters named after the underscored fields.
 */
package dranodor.net.res.nurse;

/**
 * The answer of an order payment: the string the payment SDK takes, and the trade numbers.
 */
public class OrderPayAliRes {

    private int code;
    private String msg;
    private OrderDetails obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public OrderDetails getObj() {
        return obj;
    }

    public static class OrderDetails {
        /**
         * pay_str is handed on as one whole value; this class neither parses nor checks it.
         */
        private String pay_str;
        private String trade_no;
        private String out_trade_no;
        /**
         * invalidSeconds is an int here, as in DiseaseRes.SuccessObj, while RepayOrder keeps it as
         * a string.
         */
        private int invalidSeconds;

        public String getPay_str() {
            return pay_str;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public int getInvalidSeconds() {
            return invalidSeconds;
        }
    }
}
