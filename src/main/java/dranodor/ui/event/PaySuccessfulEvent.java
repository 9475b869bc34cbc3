/*
 * Holds a payment result's code and two trade numbers in private fields. The class exposes them
 * only through toString, which prints them under snake_case labels.
 */
package dranodor.ui.event;

public class PaySuccessfulEvent {

    private String code;

    private String tradeNo;

    private String outTradeNo;

    @Override
    public String toString() {
        return "PaySuccessful{" +
                "code='" + code + '\'' +
                ", trade_no='" + tradeNo + '\'' +
                ", out_trade_no='" + outTradeNo + '\'' +
                '}';
    }
}
