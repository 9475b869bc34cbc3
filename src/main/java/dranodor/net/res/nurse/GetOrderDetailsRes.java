/*
 * Holds an order's details. The outer class carries code and msg; the nested Serializable
 * GetOrderDetails holds the booked service as a NurseServiceTypeRes.AllService.ServiceDetails,
 * plus the amount, patient name, address id, description, invalidSeconds and several flag strings.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;

/**
 * 订单详情.
 */
public class GetOrderDetailsRes {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class GetOrderDetails implements Serializable {
        private NurseServiceTypeRes.AllService.ServiceDetails homeClassificationDetailVo;
        private int amount;
        private String patientName;
        private String addressId;
        private String description;
        private int invalidSeconds;
        /**
         * freeFlag and isWelfareUser are strings, not booleans, so a check must match the exact
         * value the server sends; PersonDetails carries an isWelfareUser string of the same kind.
         */
        private String freeFlag;
        private String freeMsg;
        private String isWelfareUser;

        public NurseServiceTypeRes.AllService.ServiceDetails getHomeClassificationDetailVo() {
            return homeClassificationDetailVo;
        }

        public int getAmount() {
            return amount;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getAddressId() {
            return addressId;
        }

        public String getDescription() {
            return description;
        }

        public int getInvalidSeconds() {
            return invalidSeconds;
        }

        public String getFreeFlag() {
            return freeFlag;
        }

        public String getFreeMsg() {
            return freeMsg;
        }

        public String getIsWelfareUser() {
            return isWelfareUser;
        }
    }
}
