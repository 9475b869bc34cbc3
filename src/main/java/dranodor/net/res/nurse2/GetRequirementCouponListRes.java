/*
 * Carries the coupons and points that may be used: obj holds a show flag, a coupon flag with its
 * list, and a points flag with the point balance.
 */
package dranodor.net.res.nurse2;

import java.util.ArrayList;

/**
 * 需求单可用的优惠券和积分. Amounts are in cents, 100 points make one yuan.
 */
public class GetRequirementCouponListRes {

    public int code;
    public String msg;
    public boolean succ;
    public GetRequirementCouponListObj obj;

    public static class GetRequirementCouponListObj {
        public boolean show;
        public boolean couponFlag;
        public ArrayList<CouponListObj> couponList;
        public boolean integralFlag;
        /**
         * Example: integral 250 is worth 2.50 yuan at 100 points to the yuan.
         */
        public int integral;
    }

    public static class CouponListObj {
        public String id;
        public String couponName;
        /**
         * Example: reductionMoney 500 means 5.00 yuan off.
         */
        public int reductionMoney;
    }
}
