package dranodor.net.res.nurse2;

/**
 * 退款提示 of an order.
 */
public class GetRefundTipsRes {

    public int code;
    public String msg;
    public boolean succ;
    public String obj;
}
