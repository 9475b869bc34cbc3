/*
 * Shows a read-only list of patient names that can be folded to its first two. Folding only
 * changes the row count: getItemCount caps the count at FOLDED_COUNT unless the list is extended,
 * and setExtended refreshes the whole list so rows appear or vanish. PersonAdapter2 reuses its
 * view holder and shows the remove icon that this adapter hides.
 */
package dranodor.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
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
 * The patients of a service: folded, the first two; unfolded, all of them.
 */
public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.PersonViewHolder> {

    /**
     * With five persons, two rows show folded and five unfolded; with one person, one row shows
     * either way.
     */
    private static final int FOLDED_COUNT = 2;

    private ArrayList<PersonRes.PersonDetails> persons;
    private Resources resources;
    private Activity activity;
    private boolean extended;

    public PersonAdapter(ArrayList<PersonRes.PersonDetails> persons, Resources resources, Activity activity) {
        this.persons = persons;
        this.resources = resources;
        this.activity = activity;
    }

    /**
     * Refreshes at once, so a toggle button needs no separate notify call.
     */
    public void setExtended(boolean extended) {
        this.extended = extended;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_person, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, int position) {
        holder.nameView.setText(persons.get(position).getName());
        // The same layout shows a remove icon in PersonAdapter2; here it is hidden on every bind.
        holder.removeView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return extended ? persons.size() : Math.min(FOLDED_COUNT, persons.size());
    }

    /**
     * Its fields are package-private rather than private so that PersonAdapter2 can bind them.
     */
    static class PersonViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final View removeView;

        PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            removeView = itemView.findViewById(R.id.iv_remove);
        }
    }
}
