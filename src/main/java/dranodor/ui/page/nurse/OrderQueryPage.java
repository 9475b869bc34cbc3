package dranodor.ui.page.nurse;

import android.content.Context;

import modulebase.ui.page.BaseDialog;

import dranodor.R;

/**
 * The page of NurseQueryActivity (护理咨询): no consultation yet shows the empty note.
 */
public class OrderQueryPage extends BaseDialog {

    public OrderQueryPage(Context context) {
        super(context, true);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.nurse_page_order_query);
        loadingSucceed(true, true);
    }
}
