package dranodor.net.res.nurse;

import java.io.Serializable;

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
        private int amount;
        private String patientName;
        private String addressId;
        private String description;
        private int invalidSeconds;
        private String isWelfareUser;
        private String freeFlag;
        private String freeMsg;
        private NurseServiceTypeRes.AllService.ServiceDetails homeClassificationDetailVo;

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

        public String getIsWelfareUser() {
            return isWelfareUser;
        }

        public String getFreeFlag() {
            return freeFlag;
        }

        public String getFreeMsg() {
            return freeMsg;
        }

        public NurseServiceTypeRes.AllService.ServiceDetails getHomeClassificationDetailVo() {
            return homeClassificationDetailVo;
        }
    }
}
