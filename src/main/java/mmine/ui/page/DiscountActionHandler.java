package mmine.ui.page;

/**
 * A coupon list page that opens a coupon's details when its details text is tapped.
 */
public interface DiscountActionHandler {

    void showDetails(String id);
}
