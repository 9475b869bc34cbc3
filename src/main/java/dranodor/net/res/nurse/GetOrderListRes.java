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
        private String id;
        private String orderNumber;
        private String serviceName;
        private String amount;
        private String statusName;

        public String getId() {
            return id;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
