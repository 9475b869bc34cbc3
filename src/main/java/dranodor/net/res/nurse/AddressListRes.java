package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListRes {

    private int code;
    private String msg;
    private boolean succ;
    public AddressListObj obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public static class AddressListObj {
        public boolean lastPage;
        public ArrayList<AddressDetails> addressList;
    }

    public static class AddressDetails implements Serializable {
        private String id;
        private String provinceCode;
        private String provinceName;
        private String cityCode;
        private String cityName;
        private String countryCode;
        private String countryName;
        private String street;
        private String detailAddress;
        private String message;
        private double money;
        public String addressLongitudeLatitude;

        public String getId() {
            return id;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getStreet() {
            return street;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getMessage() {
            return message;
        }

        public double getMoney() {
            return money;
        }
    }
}
