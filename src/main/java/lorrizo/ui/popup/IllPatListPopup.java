/*
 * Popup that lists IllPatRes entries in a ListView, and callers fill the list through getAdapter.
 * A row tap reports the entry, its position and whether it is the final row to the
 * IllPatSelectListener, then closes the popup. Cancel and close only close it.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.view.popup.BasePopup;

import lorrizo.res.R;
import lorrizo.ui.adapter.popup.IllPatAdapter;

public class IllPatListPopup extends BasePopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private IllPatAdapter adapter;
    private IllPatSelectListener listener;


    public IllPatListPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.mcard_popup_option_card_new);
        listView = (ListView) findViewById(R.id.lv);
        listView.setOnItemClickListener(this);
        findViewById(R.id.time_cancel_tv).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        TextView titleTv = (TextView) findViewById(R.id.time_title_tv);
        // The title is set to empty text.
        titleTv.setText("");
        adapter = new IllPatAdapter();
        listView.setAdapter(adapter);

    }

    /**
     * Hides only the cancel view; the close icon stays.
     */
    public void hideCancelButton() {
        findViewById(R.id.time_cancel_tv).setVisibility(View.GONE);
    }

    public IllPatAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener, row taps are ignored and the popup stays open.
        if (listener == null) return;
        IllPatRes record = adapter.getItem(position);
        boolean isLast = false;
        // Last means the final adapter row. With three rows, position 2 gives true.
        if (adapter.getCount() == position + 1) {
            isLast = true;
        }
        listener.onItemSelected(isLast, record, position);
        // The popup is dismissed after the callback, so the listener runs while the popup is still
        // showing.
        dismiss();
    }

    public void setListener(IllPatSelectListener listener) {
        this.listener = listener;
    }

    public interface IllPatSelectListener {
        void onItemSelected(boolean isLast, IllPatRes pat, int position);
    }


}
