/*
 * Feeds HelpRes entries to a BaseListAdapter. Each row reuses the recycled view when the list
 * offers one and only sets the title text.
 */
package maccount.ui.adapter.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import java.util.List;

import maccount.R;
import maccount.net.res.help.HelpRes;

/**
 * The help list: one title a row.
 */
public class HelpAdapter extends BaseListAdapter<HelpRes> {

    public void setItems(List<HelpRes> items) {
        // Hands the list to the base class's setData.
        setData(items);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it; the list view adds the returned row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_item_help, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.help_title_tv)).setText(getItem(position).title);
        return convertView;
    }
}
