/*
 * Popup that lists delivery options under a "choose courier" title and reports the tapped option
 * through onPopupBackListener before closing. setItems needs onCreate to have run first, because
 * that is where the adapter is created.
 */
package mroom.ui.popup.option;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import modulebase.ui.view.popup.BasePopup;
import mroom.R;
import mroom.net.res.express.ExpressDeliveryRes;
import mroom.ui.adapter.express.ExpressAdapter;

public class ExpressPopup extends BasePopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView list;
    private ExpressAdapter adapter;

    public ExpressPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.mcard_popup_option_card);

        list = (ListView) findViewById(R.id.lv);
        list.setOnItemClickListener(this);
        // The cancel label only closes the popup; onClick dismisses for any view routed to it.
        findViewById(R.id.time_cancel_tv).setOnClickListener(this);

        ((TextView) findViewById(R.id.time_title_tv)).setText("选择快递方式");

        adapter = new ExpressAdapter();
        list.setAdapter(adapter);
    }


    public void setItems(List<ExpressDeliveryRes> items) {
        adapter.setData(items);
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpressDeliveryRes res = adapter.getItem(position);
        // The option goes out as (0, 0, res), and the popup closes after the listener returns.
        onPopupBackListener.onPopupBack(0, 0, res);
        dismiss();

    }
}
