package mmine.ui;

import android.widget.ListView;

import com.list.library.adapter.BaseListAdapter;

import java.util.List;

import mmine.R;

import modulebase.net.base.BaseRequest;
import modulebase.ui.base.BaseActivity;

/**
 * A screen of the login user's records: the list a request brings, in an adapter's rows.
 */
public abstract class RecordListActivity<T> extends BaseActivity {

    private BaseListAdapter<T> adapter;
    private BaseRequest request;

    /** Shows the screen titled title and loads its list: request answers for the context this. */
    protected void showList(String title, BaseListAdapter<T> adapter, BaseRequest request) {
        setContentView(R.layout.mbase_view_list, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, title);
        this.adapter = adapter;
        this.request = request;
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        loadData();
    }

    @Override
    protected void loadData() {
        request.request();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(int what, Object obj, String msg, String other) {
        if (what == 300) {
            adapter.setData((List<T>) obj);
            loadingSucceed(adapter.getCount() == 0, true);
        } else {
            loadingFailed();
        }
        super.onResponse(what, obj, msg, other);
    }
}
