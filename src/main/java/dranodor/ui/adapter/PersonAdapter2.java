/*
 * Lists chosen patients in PersonAdapter's row layout and holder, but with the remove icon shown
 * and every row displayed, with no folding. A tap on the icon only reports the row's position to
 * PersonRemoveListener. The adapter removes nothing, so the caller changes the shared list and
 * notifies the adapter.
 */
package dranodor.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

/**
 * The patients chosen for a service, each with a button that asks to remove it.
 */
public class PersonAdapter2 extends RecyclerView.Adapter<PersonAdapter.PersonViewHolder> {

    private ArrayList<PersonRes.PersonDetails> persons;
    private Resources resources;
    private Activity activity;
    private PersonRemoveListener removeListener;

    public PersonAdapter2(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
        this.resources = resources;
        this.activity = activity;
    }

    public void setRemoveListener(PersonRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @NonNull
    @Override
    public PersonAdapter.PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_person, parent, false);
        return new PersonAdapter.PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonAdapter.PersonViewHolder holder, final int position) {
        holder.nameView.setText(persons.get(position).getName());
        holder.removeView.setVisibility(View.VISIBLE);
        // The listener gets the position the row had when it was bound. Rows bound before a
        // removal keep reporting that index until they are bound again.
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onRemove(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    /**
     * Receives the index in the persons list of the row whose remove icon was tapped.
     */
    public interface PersonRemoveListener {
        void onRemove(int position);
    }
}
