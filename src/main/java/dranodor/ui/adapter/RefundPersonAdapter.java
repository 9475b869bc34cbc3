/*
 * Shows the persons of an order, optionally with check boxes. Each tick is stored in the person's
 * own isChoosed field, so it lives in the caller's objects, survives rebinding and is read back by
 * getChosenList. setCheckable only shows or hides the boxes and takes effect on the next bind. A
 * box tap writes the new state first and then calls onItemChecked or onItemUnchecked.
 */
package dranodor.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

/**
 * The people of an order with a check box each; the tick is kept in the person's isChoosed.
 */
public class RefundPersonAdapter extends RecyclerView.Adapter<RefundPersonAdapter.PersonViewHolder> {

    private ArrayList<PersonRes.PersonDetails> persons;
    private Resources resources;
    private Activity activity;
    /**
     * When false the boxes are gone, but existing isChoosed values stay and are still returned by
     * getChosenList.
     */
    private boolean checkable;
    private Listener listener;

    public RefundPersonAdapter(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
        this.resources = resources;
        this.activity = activity;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setOnCheckListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns the persons whose isChoosed is true, in list order; with three persons and only the
     * second ticked, the result holds just that one.
     */
    public ArrayList<PersonRes.PersonDetails> getChosenList() {
        ArrayList<PersonRes.PersonDetails> chosen = new ArrayList<>();
        for (PersonRes.PersonDetails person : persons) {
            if (person.isChoosed) {
                chosen.add(person);
            }
        }
        return chosen;
    }

    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_refund_person, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, final int position) {
        final PersonRes.PersonDetails person = persons.get(position);
        holder.nameView.setText(person.getName());
        holder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // Set from the person on every bind so that a recycled holder does not show another
        // person's tick.
        holder.checkBox.setChecked(person.isChoosed);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled, so its state is copied to the person before the
                // listener runs; a listener calling getChosenList sees the change.
                person.isChoosed = ((CheckBox) v).isChecked();
                if (listener == null) {
                    return;
                }
                if (person.isChoosed) {
                    listener.onItemChecked(position);
                } else {
                    listener.onItemUnchecked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return persons == null ? 0 : persons.size();
    }

    public interface Listener {
        void onItemChecked(int position);

        void onItemUnchecked(int position);
    }

    /**
     * Holds the name and check box of an item_nurse2_refund_person row.
     */
    static class PersonViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final CheckBox checkBox;

        PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.cb_person);
        }
    }
}
