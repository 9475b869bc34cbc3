package mmine.net.res.discount;

import java.io.Serializable;
import java.util.Date;

/**
 * A coupon of the login user. Money is in fen; couponStatus 1: used, 2: expired.
 */
public class DiscountRes implements Serializable {

    public String id;
    public String couponName;
    public String couponDescribe;
    public String couponStatus;
    public Date startTime;
    public Date endTime;
    private Integer reductionMoney;
    private Integer fullMoney;

    public Integer getReductionMoney() {
        return reductionMoney;
    }

    public Integer getFullMoney() {
        return fullMoney;
    }
}
