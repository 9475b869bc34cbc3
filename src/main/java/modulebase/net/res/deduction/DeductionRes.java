package modulebase.net.res.deduction;

/**
 * What the user can take off a payment: the number of usable coupons and the points (one point
 * is one cent).
 */
public class DeductionRes {

    private int discountsCount;
    private int integral;

    /** "2张可用", or "" without a usable coupon. */
    public String getDiscountsCount() {
        return discountsCount > 0 ? discountsCount + "张可用" : "";
    }

    public int getIntegral() {
        return integral;
    }
}
