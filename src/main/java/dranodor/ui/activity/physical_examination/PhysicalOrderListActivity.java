package dranodor.ui.activity.physical_examination;

import android.os.Bundle;

import modulebase.ui.base.BaseActivity;

import dranodor.R;

/**
 * The physical examination orders. No request of this program lists them, so the screen shows
 * its empty hint.
 */
public class PhysicalOrderListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_order_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "体检订单");
    }
}
