/*
 * A single-choice list of patients. selectedPosition holds the chosen row, or -1 for none, and
 * each bound row checks its box when its position matches. Tapping the row or its box makes that
 * row the choice, rebinds every row so the old tick clears, and then tells the listener. Edit and
 * delete only report the position.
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
 * Patients to choose one from for a service, each with edit and delete; a tap selects the row.
 */
public class PersonListAdapter extends RecyclerView.Adapter<PersonListAdapter.PersonViewHolder> {

    private ArrayList<PersonRes.PersonDetails> persons;
    private Resources resources;
    private Activity activity;
    /**
     * -1 means nothing is chosen. The value is a row index, not a person, so it stays on the same
     * index if the list is reordered or shrinks.
     */
    private int selectedPosition = -1;
    private PersonListListener listener;

    public PersonListAdapter(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
        this.resources = resources;
        this.activity = activity;
    }

    public void setListener(PersonListListener listener) {
        this.listener = listener;
    }

    /**
     * Does not refresh the rows, so the ticks update only on the next bind or notify.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Unlike setSelectedPosition, this refreshes the rows so every box clears at once.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_person_choose, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, final int position) {
        holder.nameView.setText(persons.get(position).getName());
        holder.checkBox.setChecked(position == selectedPosition);
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the field before notifyDataSetChanged lets the rebind tick exactly this
                // row and clear the previous one. Because setChecked on rebind overrides the box's
                // own toggle, a second tap on the chosen row keeps it chosen.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        };
        // The row and its box share one handler, so either one selects.
        holder.itemView.setOnClickListener(select);
        holder.checkBox.setOnClickListener(select);
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(position);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    /**
     * Each callback receives the row's position as captured when it was bound.
     */
    public interface PersonListListener {
        void onItemClick(int position);

        void onEditClick(int position);

        void onDeleteClick(int position);
    }

    /**
     * The holder for item_nurse2_person_choose, also used by PersonListAdapter2; its fields are
     * package-private for that reason.
     */
    static class PersonViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView nameView;
        final View editView;
        final View deleteView;

        PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_person);
            nameView = itemView.findViewById(R.id.tv_name);
            editView = itemView.findViewById(R.id.tv_edit);
            deleteView = itemView.findViewById(R.id.tv_delete);
        }
    }
}
