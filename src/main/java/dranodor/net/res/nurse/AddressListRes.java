/*
 * Carries a page of addresses. code, msg and succ report the outcome, and obj holds the list with
 * a last-page flag. Each AddressDetails splits one address into province, city and country
 * name-code pairs, plus the street, detail text, a money amount and a message.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务地址列表.
 */
public class AddressListRes {

    private int code;
    private String msg;
    private boolean succ;
    /**
     * obj and AddressListObj's fields are public, while the outer code, msg and succ are read only
     * through getters.
     */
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
        public ArrayList<AddressDetails> addressList;
        public boolean lastPage;
    }

    /**
     * Serializable, so an address can be written out whole; GetRequirementListRes reuses this type
     * for its addressInfo.
     */
    public static class AddressDetails implements Serializable {
        private String id;
        private String provinceName;
        private String provinceCode;
        private String cityName;
        private String cityCode;
        private String countryName;
        private String countryCode;
        private String street;
        private String detailAddress;
        /**
         * money is a double, so sums of these values can show binary rounding and should be
         * formatted before display.
         */
        private double money;//距离费
        private String message;
        /**
         * This field alone in AddressDetails is public and settable; its text format is not
         * checked here.
         */
        public String addressLongitudeLatitude;

        public String getId() {
            return id;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getStreet() {
            return street;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public double getMoney() {
            return money;
        }

        public String getMessage() {
            return message;
        }
    }
}
