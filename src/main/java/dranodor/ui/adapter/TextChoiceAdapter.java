/*
 * Subclasses supply each item's text through getText and decide in onItemTapped what a tap means;
 * the base only paints rows and keeps selectedIndex. A tap does not change the selection by
 * itself, so a subclass that wants the tapped row marked must call select, which redraws every
 * row. onBindText runs after the base has set the text and colour, letting a subclass change
 * either one per row.
 */
package dranodor.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;

/**
 * A list of texts, one row a layout whose text view is textId; the selected row has green text.
 * A tap reports the row's position to onItemTapped.
 */
public abstract class TextChoiceAdapter<T> extends RecyclerView.Adapter<TextChoiceAdapter.TextViewHolder> {
    protected final ArrayList<T> items;
    protected final Resources resources;
    private final int layout;
    private final int textId;
    /**
     * An index into items; a value that matches no position, such as -1, leaves every row
     * unselected.
     */
    private int selectedIndex;

    protected TextChoiceAdapter(ArrayList<T> items, Resources resources, int selectedIndex, int layout, int textId) {
        this.items = items;
        this.resources = resources;
        this.selectedIndex = selectedIndex;
        this.layout = layout;
        this.textId = textId;
    }

    protected abstract String getText(T item);

    protected abstract void onItemTapped(int position);

    /** The row's text view after its text and colour are set. */
    protected void onBindText(TextView textView, boolean selected) {
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context comes from the parent, because the adapter keeps no activity.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new TextViewHolder(itemView, textId);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, final int position) {
        boolean selected = position == selectedIndex;
        holder.textView.setText(getText(items.get(position)));
        // Both colours are applied on every bind, so a recycled row drops its old highlight.
        holder.textView.setTextColor(resources.getColor(selected ? R.color.green_1c : R.color.black33));
        // The hook runs last, so whatever a subclass sets on the text view overrides the base
        // colour.
        onBindText(holder.textView, selected);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position from bind time; the subclass decides whether to call select
                // with it.
                onItemTapped(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Marks the row at position selected; -1 for none. */
    public void select(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        TextViewHolder(View itemView, int textId) {
            super(itemView);
            // textId is looked up in each inflated row, so every layout passed in must contain a
            // TextView with that id.
            textView = (TextView) itemView.findViewById(textId);
        }
    }
}
