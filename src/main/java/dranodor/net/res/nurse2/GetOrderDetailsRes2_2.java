package dranodor.net.res.nurse2;

/**
 * 服务单详情: one service order and its main order.
 */
public class GetOrderDetailsRes2_2 {

    public int code;
    public String msg;
    public boolean succ;
    public GetOrderDetailsRes2_2Obj obj;

    public static class GetOrderDetailsRes2_2Obj {
        public GetNurseOrderListRes.OrganizationServiceObj orderDetail;
        public GetNurseOrderListRes.MainOrderInfo mainOrderInfo;
    }
}
