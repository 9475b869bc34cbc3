/*
 * Offers a list of text options and reports the tapped one to an OptionSelectListener along with
 * the option type. loadOptions builds a fixed list for types 1, 2 and 4, or reuses the list given
 * to setItems for type 3, then hands it to the OptionAdapter that onCreate created. onItemClick
 * closes the popup before calling back, and a click on contextView only closes it.
 */
package dranodor.ui.consult;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import modulebase.ui.view.popup.BasePopup;

import dranodor.R;
import dranodor.ui.adapter.option.OptionAdapter;

/**
 * 排序选择器
 */

public class SortPopup extends BasePopup implements View.OnClickListener, AdapterView.OnItemClickListener {
    private OptionAdapter adapter;
    private ArrayList<String> items = new ArrayList<>();
    /**
     * Set by loadOptions and passed back to the listener, so one listener can tell which menu the
     * choice came from.
     */
    private int sortType;
    private ListView listView;
    private OptionSelectListener listener;
    public SortPopup(Activity activity) {
        super(activity, false);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_view_list);
        listView = (ListView) findViewById(R.id.lv);
        adapter = new OptionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        contextView.setOnClickListener(this);
    }

    /**
     * Null is ignored. The list is kept by reference and used only when loadOptions is called with
     * 3, so setItems has to come first.
     */
    public void setItems(ArrayList<String> items) {
        if (items == null) return;
        this.items = items;
    }

    public void loadOptions(int optionType) {
        this.sortType = optionType;
        ArrayList<String> items = new ArrayList<>();
        // Any type other than 1 to 4 leaves items empty, so the list shows nothing.
        switch (optionType) {
            case 1://咨询形式
                items.add("全部咨询形式");
                items.add("图文咨询");
                items.add("视频咨询");
                break;
            case 2://护士排序方式
                items.add("默认排序");
                items.add("按好评排序");
                items.add("按服务次数排序");
                items.add("按职称排序");
                break;
            case 3://普通列表
                items = this.items;
                break;
            case 4://话题列表排序方式
                items.add("默认排序");
                items.add("按点赞排序");
                items.add("按浏览次数排序");
                break;
        }
        adapter.setData(items);
    }

    @Override
    protected void setLayoutParams() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener==null)return;
        // The option text is read from the adapter at position, and position is the row index
        // within the list last passed to setData.
        listener.onOptionSelected(sortType,(String) parent.getItemAtPosition(position),position);
    }

    public interface OptionSelectListener {
        void onOptionSelected(int optionType, String option, int position);
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setaAnimation() {

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
