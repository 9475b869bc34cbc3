/*
 * Lists people by name only, one text row each, with the name read through getName; rows have no
 * click handling, and the list passed in is shown as given.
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

public class PersonNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Resources resources;
    private ArrayList<PersonRes.PersonDetails> items = new ArrayList<>();
    private Activity activity;
    private int selectedPosition = -1;

    /**
     * Keeps the caller's list, not a copy; after changing that list, call a notify method so the
     * rows match.
     */
    public PersonNameAdapter(ArrayList<PersonRes.PersonDetails> items, Resources resources, Activity activity) {
        this.items = items;
        this.activity = activity;
        this.resources = resources;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 111 for every position, so each holder is built from this
        // layout.
        if (viewType == 111) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_team_requirement_list3, parent, false);
            return new NameViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NameViewHolder) {
            // A bind only sets the name text, because that is the one view the row fills.
            final PersonRes.PersonDetails item = items.get(position);
            ((NameViewHolder) holder).nameView.setText(item.getName());

        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; the list itself must not be null, because size() is called
        // on it.
        return items.size();
    }
    public static class NameViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public NameViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name); // 获取名字 TextView
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


}
