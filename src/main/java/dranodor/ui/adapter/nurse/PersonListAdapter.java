/*
 * Lists the user's patients from a caller-owned list, one row each with name, sex, age, a
 * dictionary name and the phone number. The row itself, its edit label and its delete label each
 * report the row's position to their own method of the one ItemClickListener. The adapter never
 * changes the list, so after an edit or delete the caller must update it and notify the adapter.
 */
package dranodor.ui.adapter.nurse;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

/**
 * The user's patients: a tap chooses one; edit and delete act on it.
 */
public class PersonListAdapter extends RecyclerView.Adapter<PersonListAdapter.Holder> {
    /**
     * The caller's list is read as it stands at each bind.
     */
    private final ArrayList<PersonRes.PersonDetails> persons;
    private ItemClickListener listener;

    public PersonListAdapter(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nurse_person, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        PersonRes.PersonDetails person = persons.get(position);
        // A sex of "1" shows 男 and any other value, null included, shows 女; a male patient aged 30
        // reads "name 男 30".
        holder.nameText.setText(person.getName() + " " + (TextUtils.equals("1", person.getSex()) ? "男" : "女") + " " + person.getAge());
        // Joins the dictionary name and the phone number with one space.
        holder.infoText.setText(person.getDictionariesName() + " " + person.getPhone());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three click handlers report the index the row had when it was bound, and
                // they call the listener without a null check, so it must be set first.
                listener.onItemClick(position);
            }
        });
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditClick(position);
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);

        void onEditClick(int position);

        void onDeleteClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView infoText;
        final TextView editText;
        final TextView deleteText;

        Holder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
            editText = (TextView) itemView.findViewById(R.id.tv_edit);
            deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
