/*
 * Keeps ticked tags in its own selectedTags list and matches them to rows by string equality, so
 * rows with equal text tick and untick together. setSelectedTags copies a list in, while
 * getSelectedTags hands out the live list. A click toggles the tag in that list, redraws all rows
 * and then calls the optional OnTagsChangedListener, which can read the result through
 * getSelectedTags.
 */
package dranodor.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;

/**
 * Tags to tick in an evaluation row; a click ticks or unticks a tag.
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {

    private ArrayList<String> tags;
    private Resources resources;
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * Starts empty, so no tag is ticked until setSelectedTags or a click.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();
    private OnTagsChangedListener listener;

    public TagsAdapter(ArrayList<String> tags, Resources resources, Activity activity, RecyclerView recyclerView) {
        this.tags = tags;
        this.resources = resources;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public void setSelectedTags(ArrayList<String> selectedTags) {
        // A copy, so clicks never change the caller's list; null becomes an empty list. No redraw
        // happens here, so call it before rows bind or notify afterwards.
        this.selectedTags = selectedTags == null ? new ArrayList<String>() : new ArrayList<>(selectedTags);
    }

    public ArrayList<String> getSelectedTags() {
        // Returns the live list, not a copy; changes made through it show at the rows' next bind.
        return selectedTags;
    }

    public void setOnTagsChangedListener(OnTagsChangedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        final String tag = tags.get(position);
        holder.tagView.setText(tag);
        // Selected state and text colour come from the same check and are set both ways, so
        // recycled rows do not keep an old tick.
        holder.tagView.setSelected(selectedTags.contains(tag));
        holder.tagView.setTextColor(selectedTags.contains(tag) ? Color.parseColor("#3F7CF6") : Color.parseColor("#666666"));
        holder.tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTags.contains(tag)) {
                    // remove(Object) drops the tag by equality; since a click adds only a tag that
                    // is absent, clicking alone never creates duplicates.
                    selectedTags.remove(tag);
                } else {
                    selectedTags.add(tag);
                }
                // Redraws every row, which repaints the toggled one and any other row with the
                // same text.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onTagsChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public interface OnTagsChangedListener {
        void onTagsChanged();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        private final TextView tagView;

        TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tag);
        }
    }
}
