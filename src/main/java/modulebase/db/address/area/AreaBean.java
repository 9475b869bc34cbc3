package modulebase.db.address.area;

/**
 * One row of the area table: a province, a city of a province, or an area of a city. Only the
 * fields of its own level (and its parent's id) are set.
 */
public class AreaBean {

    public String provinceId;
    public String provinceName;
    public String provinceCode;
    public String cityId;
    public String cityName;
    public String cityCode;
    public String areaId;
    public String areaName;
    public String areaCode;

    /** The name of the row's own level. */
    public String getName() {
        if (areaName != null) {
            return areaName;
        }
        if (cityName != null) {
            return cityName;
        }
        return provinceName;
    }
}
