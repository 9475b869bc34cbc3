/*
 * Subclasses call initList from their own setup, then send the request whose answer is listWhat.
 * onResponse passes that answer through toRows into the adapter and switches the load state; the
 * adapter calls back into getText and onItemClick here.
 */
package modulebase.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.R;
import modulebase.ui.adapter.OptionRecyclerAdapter;
import modulebase.ui.base.BaseActivity;

/**
 * A screen that is one list of one-line rows (getText), loaded by a request whose success comes
 * as listWhat with the rows (or what toRows makes of them); a tap goes to onItemClick.
 */
public abstract class OptionListActivity<T> extends BaseActivity {

    protected OptionRecyclerAdapter<T> adapter;
    private int listWhat;

    /**
     * Must run before any response arrives: onResponse uses the adapter created here.
     */
    protected void initList(String title, int listWhat) {
        this.listWhat = listWhat;
        setContentView(R.layout.mbase_view_rc, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, title);
        RecyclerView rc = (RecyclerView) findViewById(R.id.rc);
        rc.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OptionRecyclerAdapter<T>() {
            @Override
            protected CharSequence getText(T item) {
                return OptionListActivity.this.getText(item);
            }

            @Override
            protected void onItemClick(int position) {
                // The position is turned back into the item through the adapter's list.
                OptionListActivity.this.onItemClick(list.get(position));
            }
        };
        rc.setAdapter(adapter);
    }

    protected abstract CharSequence getText(T item);

    protected void onItemClick(T item) {
    }

    /**
     * By default the response object is taken to be the row list itself; override when rows sit
     * inside a wrapper.
     */
    protected List<T> toRows(Object obj) {
        return (List<T>) obj;
    }

    @Override
    public void onResponse(int what, Object obj, String msg, String other) {
        if (what == listWhat) {
            adapter.setData(toRows(obj));
            // Zero rows show the empty note with its hint, e.g. an empty list gives
            // loadingSucceed(true, true).
            loadingSucceed(adapter.getItemCount() == 0, true);
        } else {
            // Any other what, even another request's success, shows the failure note.
            loadingFailed();
        }
        // super still runs, so an answer with null obj and a message is toasted.
        super.onResponse(what, obj, msg, other);
    }
}
