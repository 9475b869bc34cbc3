/*
 * Lists the people a prescription can go to as text rows, with a check mark before the checked
 * person and the mobile number when there is one. A tap only passes the person and position to the
 * listener. The check mark changes only when select is called, which rewrites isChecked on every
 * item.
 */
package mroom.ui.adapter.drug;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;

import modulebase.ui.adapter.OptionRecyclerAdapter;
import mroom.net.res.drug_person.GetDrugPersonListRes;

/**
 * The people a prescription can be taken for: the checked one is marked; a tap tells the listener.
 */
public class DrugPersonAdapter extends OptionRecyclerAdapter<GetDrugPersonListRes.DrugPerson> {
    private OnSelectListener onSelectListener;

    public DrugPersonAdapter(ArrayList<GetDrugPersonListRes.DrugPerson> persons, Resources resources, Activity activity) {
        // The given list itself becomes the adapter's list.
        this.list = persons;
    }

    public void setOnItemSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /** Checks the person at pos alone. */
    public void select(int pos) {
        for (int i = 0; i < list.size(); i++) {
            // Every other item is cleared, so at most one stays checked; a pos outside 0..size-1
            // clears them all.
            list.get(i).isChecked = i == pos;
        }
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence getText(GetDrugPersonListRes.DrugPerson item) {
        String text = item.isChecked ? "✓ " + item.name : item.name;
        // For example, a checked name A with mobile M gives "✓ A  M"; with no mobile it is just "✓
        // A".
        return TextUtils.isEmpty(item.mobile) ? text : text + "  " + item.mobile;
    }

    @Override
    protected void onItemClick(int position) {
        // The listener must be set before the first tap can be handled.
        onSelectListener.onSelect(list.get(position), position);
    }

    public interface OnSelectListener {
        void onSelect(GetDrugPersonListRes.DrugPerson node, int pos);
    }
}
