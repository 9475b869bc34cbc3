/*
 * An address to save, filled only through setters. The class has no getters, so none of its own
 * code reads these fields back once they are set.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class AddAddressReq extends MBaseReq {
    /**
     * Every String field stays null unless its setter is called; the class sets no defaults.
     */
    private String addressId;
    private String loginUserId;
    private String provinceCode;
    private String cityCode;
    private String countryCode;
    private String street;
    private String detailAddress;
    /**
     * An int, so it is 0 when setDefaultSelection is never called.
     */
    private int defaultSelection;
    /**
     * Longitude and latitude travel together in this one string, and the class neither splits,
     * checks nor formats it.
     */
    private String addressLongitudeLatitude;

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDefaultSelection(int defaultSelection) {
        this.defaultSelection = defaultSelection;
    }

    public void setAddressLongitudeLatitude(String addressLongitudeLatitude) {
        this.addressLongitudeLatitude = addressLongitudeLatitude;
    }
}
