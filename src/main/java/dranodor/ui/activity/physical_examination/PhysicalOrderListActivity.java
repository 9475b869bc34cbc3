package dranodor.ui.activity.physical_examination;

import android.os.Bundle;

import dranodor.R;
import modulebase.ui.base.BaseActivity;

/**
 * The user's physical examination orders, opened after paying for one. The program holds no
 * request for them, so the list shows its empty note.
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
