/*
 * Popup for choosing a registration number, with a two-column grid of WsResNum entries, a time
 * label and a close icon. The adapter is marked selectable and holds this popup. onNumberPicked
 * closes the popup and reports the chosen number.
 */
package mroom.ui.popup.option;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.ui.view.popup.BasePopup;
import mroom.R;
import mroom.net.res.registered.WsResNum;
import mroom.ui.adapter.registered.NumberAdapter;

/**
 * desc  选择号码
 */
public class NumberPopup extends BasePopup {

    private NumberAdapter adapter;

    private TextView timeText;

    private RecyclerView recycler;


    public NumberPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_view_vumbers);

        timeText = (TextView) findViewById(R.id.time_tv);
        recycler = (RecyclerView) findViewById(R.id.rv);

        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);
        adapter = new NumberAdapter(this);
        adapter.setSelectable(true);
        recycler.setAdapter(adapter);

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });

    }

    /**
     * setTime and setNumbers use views and the adapter made in onCreate, so they must be called
     * after it.
     */
    public void setTime(String time) {
        timeText.setText(time);
    }


    public void setNumbers(List<WsResNum> numbers) {
        adapter.setData(numbers);
    }


    public void onNumberPicked(WsResNum num) {
        // The popup is dismissed before the callback runs, so the listener sees it already closed;
        // the number goes out as (1, 0, num).
        dismiss();
        onPopupBackListener.onPopupBack(1, 0, num);
    }

}
