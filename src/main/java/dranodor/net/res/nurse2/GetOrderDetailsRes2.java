package dranodor.net.res.nurse2;

/**
 * 主订单详情: the main order with its service orders.
 */
public class GetOrderDetailsRes2 {

    public int code;
    public String msg;
    public boolean succ;
    public GetNurseOrderListRes.OrganizationObj obj;
}
