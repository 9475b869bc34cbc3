package modulebase.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import modulebase.R;

/**
 * A ListView of one-line rows: getText gives an item's text; the row at the selected index shows
 * in the main colour.
 */
public abstract class OptionListAdapter<T> extends BaseListAdapter<T> {

    private int selectIndex = -1;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    protected abstract CharSequence getText(T item);

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mbase_item_option, parent, false);
        }
        OptionRecyclerAdapter.showOption((TextView) convertView.findViewById(R.id.option_tv), getText(list.get(position)),
                position == selectIndex);
        return convertView;
    }
}
