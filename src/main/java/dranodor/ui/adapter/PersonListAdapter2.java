/*
 * A multi-choice list of patients whose ticks are kept as person ids rather than positions, so a
 * tick follows its person when the list changes order. A box tap adds or removes that id and then
 * tells the listener. getSelectedPersons maps the ids back to the persons currently in the list,
 * in list order. setAllSelected and reset refresh the rows, but setSelectedPersons does not, so
 * its ticks show only after the next bind.
 */
package dranodor.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

/**
 * Patients to tick for a team order, several at a time, each with edit and delete.
 */
public class PersonListAdapter2 extends RecyclerView.Adapter<PersonListAdapter.PersonViewHolder> {

    private ArrayList<PersonRes.PersonDetails> persons;
    private Resources resources;
    private Activity activity;
    /**
     * The ids of ticked persons. contains is a linear scan, so each bind and each
     * getSelectedPersons call walks this list.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    private Listener listener;

    public PersonListAdapter2(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
        this.resources = resources;
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Ticks the listed persons that carry the ids of the given ones. */
    public void setSelectedPersons(ArrayList<PersonRes.PersonDetails> selected) {
        // Replaces rather than adds, so earlier ticks are dropped.
        selectedIds.clear();
        for (PersonRes.PersonDetails person : selected) {
            selectedIds.add(person.getId());
        }
    }

    public void setAllSelected(boolean all) {
        selectedIds.clear();
        // With all false this only clears, which is the same result as reset.
        if (all) {
            for (PersonRes.PersonDetails person : persons) {
                selectedIds.add(person.getId());
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<PersonRes.PersonDetails> getSelectedPersons() {
        ArrayList<PersonRes.PersonDetails> selected = new ArrayList<>();
        // Walks persons, not selectedIds, so the result follows list order and skips ids whose
        // person is no longer listed. With persons A, B and C and the ids of C and A ticked, the
        // result is [A, C].
        for (PersonRes.PersonDetails person : persons) {
            if (selectedIds.contains(person.getId())) {
                selected.add(person);
            }
        }
        return selected;
    }

    public void reset() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PersonListAdapter.PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_person_choose, parent, false);
        return new PersonListAdapter.PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonListAdapter.PersonViewHolder holder, final int position) {
        final PersonRes.PersonDetails person = persons.get(position);
        holder.nameView.setText(person.getName());
        holder.checkBox.setChecked(selectedIds.contains(person.getId()));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so isChecked is the new state.
                if (((CheckBox) v).isChecked()) {
                    selectedIds.add(person.getId());
                } else {
                    // A String argument selects ArrayList.remove(Object), which removes by
                    // equality, not by index.
                    selectedIds.remove(person.getId());
                }
                if (listener != null) {
                    listener.onSelectionChanged(position);
                }
            }
        });
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    /**
     * onSelectionChanged fires after selectedIds is updated, so the listener can call
     * getSelectedPersons to get the new set.
     */
    public interface Listener {
        void onSelectionChanged(int position);

        void onEdit(int position);

        void onDelete(int position);
    }
}
