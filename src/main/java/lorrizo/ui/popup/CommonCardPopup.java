/*
 * Popup that lists a user's saved visit-card records plus one extra blank row at the end. A row
 * tap closes the popup and reports status 0 with the card's number, or status 1 for the blank row.
 * Cancel and close report -1. Records are loaded with setRecords after onCreate has created the
 * adapter.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.view.popup.BasePopup;

import lorrizo.res.R;
import lorrizo.ui.adapter.popup.CommonRecordAdapter;

/**
 * 类描述：常用就诊卡
 */
public class CommonCardPopup extends BasePopup implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ListView listView;
    private CommonRecordAdapter adapter;
    /**
     * Called without a null check, so it must be set before any click.
     */
    private OnCardPickListener listener;


    public CommonCardPopup(Activity activity) {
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
        titleTv.setText("请选择就诊卡");
        adapter = new CommonRecordAdapter();
        listView.setAdapter(adapter);

    }

    public void hideCancelButton() {

        findViewById(R.id.time_cancel_tv).setVisibility(View.GONE);
    }


    /**
     * Keeps only non-null records whose compatRecord is non-empty, then appends one blank record,
     * so the list ends with that entry even for null or empty input. For example, A("123"), null
     * and an empty-text B give A followed by the blank entry.
     */
    public void setRecords(List<UserCommonPatRecord> records) {

        ArrayList<UserCommonPatRecord> dataList = new ArrayList<>();
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                UserCommonPatRecord record = records.get(i);
                if (record == null || TextUtils.isEmpty(record.compatRecord)) {
                    continue;
                }
                dataList.add(record);
            }
        }

        UserCommonPatRecord entity = new UserCommonPatRecord();
        entity.compatRecord = "";
        dataList.add(entity);
        adapter.setData(dataList);
    }


    @Override
    public void onClick(View v) {
        // Every registered click closes the popup before the listener is told. Cancel and close
        // report status -1 with an empty card number.
        dismiss();
        if (v.getId() == R.id.time_cancel_tv || v.getId() == R.id.iv_close) {
            listener.onResult(-1, "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        // The last position is the blank entry added by setRecords. With two rows, position 1
        // gives status 1, and position 0 gives status 0 with that record's compatRecord.
        if (adapter.getCount() - 1 == position) {
            listener.onResult(1, "");
        } else {
            UserCommonPatRecord record = adapter.getItem(position);
            listener.onResult(0, record.compatRecord);
        }
    }

    public void setListener(OnCardPickListener listener) {
        this.listener = listener;
    }

    public interface OnCardPickListener {
        /**
         * status is -1, 0 or 1 as sent by the click handlers. cardNumber is non-empty only for 0,
         * because setRecords filters out empty records.
         */
        void onResult(int status, String cardNumber);

    }
}
