package dranodor.net.res.nurse;

public class OrderPayAliRes {

    private int code;
    private OrderDetails obj;

    public int getCode() {
        return code;
    }

    public OrderDetails getObj() {
        return obj;
    }

    public static class OrderDetails {
        private String pay_str;
        private String trade_no;
        private String out_trade_no;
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
