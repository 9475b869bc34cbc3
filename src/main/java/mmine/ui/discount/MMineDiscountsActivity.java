/*
 * Shows a DiscountPage in browse mode (pick false), so coupons of every status are requested and a
 * tap does not pick one; the page's view is the whole content.
 */
package mmine.ui.discount;

import android.os.Bundle;

import mmine.ui.page.DiscountPage;

import modulebase.ui.base.BaseActivity;

/**
 * 我的优惠: the login user's coupons.
 */
public class MMineDiscountsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscountPage page = new DiscountPage(this, false);
        setContentView(page.getView());
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的优惠");
        page.loadData();
    }
}
