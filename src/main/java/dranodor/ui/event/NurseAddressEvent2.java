/*
 * Holds the province, city and county codes and names of a chosen address in private fields, with
 * a plain getter and setter for each. Every field starts as null, and the setters store values
 * without checking or converting them. toString prints all six values for logging, in a different
 * order from the declarations.
 */
package dranodor.ui.event;

public class NurseAddressEvent2 {

    private String cityCode;
    private String provinceCode;
    private String countyCode;
    private String cityName;
    private String countyName;
    private String provinceName;

    @Override
    public String toString() {
        // The printed label is NurseAddressEvent, without the trailing 2, and a field that was
        // never set prints as the text null.
        return "NurseAddressEvent{" +
                "cityCode='" + cityCode + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", countyCode='" + countyCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", countyName='" + countyName + '\'' +
                ", provinceName='" + provinceName + '\'' +
                '}';
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
