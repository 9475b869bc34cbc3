package dranodor.net.res.nurse;

import java.util.ArrayList;

import modulebase.net.res.PneumoniaRes;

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
        /** UNPAID, PAID, CONFIRMED (in service) or FINISHED. */
        private String status;
        /** The nurse who serves the order. */
        private String nurseId;
        /** The seconds an unpaid order has left for its payment. */
        private int invalidSeconds;
        /** The pneumonia questionnaire filled in with the order. */
        private ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaAnswers;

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

        public String getStatus() {
            return status;
        }

        public String getNurseId() {
            return nurseId;
        }

        public int getInvalidSeconds() {
            return invalidSeconds;
        }

        public ArrayList<PneumoniaRes.PneumoniaQuestion> getPneumoniaAnswers() {
            return pneumoniaAnswers;
        }
    }
}
