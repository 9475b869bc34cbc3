package mmine.ui.discount;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import mmine.ui.page.DiscountPage;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.event.DiscountsEvent;

/**
 * The coupon to use for a payment (PayDiscountsActivity): a tapped coupon is picked; 不使用 on the
 * bar clears the choice (DiscountsEvent type 2).
 */
public class MMineDiscountOptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscountPage page = new DiscountPage(this, true);
        setContentView(page.getView());
        setBarColor();
        setBarBack();
        setBarTvText(1, "选择优惠券");
        setBarTvText(2, "不使用");
        page.loadData();
    }

    @Override
    protected void onOptionClick() {
        DiscountsEvent event = new DiscountsEvent();
        event.type = 2;
        EventBus.getDefault().post(event);
        finish();
    }
}
