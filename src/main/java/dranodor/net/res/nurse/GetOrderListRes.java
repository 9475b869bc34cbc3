package dranodor.net.res.nurse;

import java.util.ArrayList;

public class GetOrderListRes {

    private int code;
    private ArrayList<OrderList> obj;

    public int getCode() {
        return code;
    }

    public ArrayList<OrderList> getObj() {
        return obj;
    }

    public static class OrderList {
    }
}
