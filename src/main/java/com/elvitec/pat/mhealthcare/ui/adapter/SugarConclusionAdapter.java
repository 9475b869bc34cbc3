/*
 * Shows the glucose standards in a RecyclerView, one row each, and colors the row whose stdCode
 * matches selectedCode. The adapter keeps the list it was given, so callers that change that list
 * must notify the adapter themselves. Only setSelectedCode triggers a redraw here. A tap on a row
 * passes that row's conclusion to the listener, if one is set.
 */
package com.elvitec.pat.mhealthcare.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;

import java.util.ArrayList;

/**
 * The glucose standards a reading can be marked with, one row each; the chosen one is
 * highlighted.
 */
public class SugarConclusionAdapter extends RecyclerView.Adapter<SugarConclusionAdapter.ConclusionHolder> {

    private final ArrayList<BloodSugarRes.SugarConclution> conclusions;
    private final Resources resources;
    private final Context context;
    /**
     * Code of the highlighted standard; when it matches no stdCode, every row keeps the plain
     * color.
     */
    private String selectedCode;
    private ItemClickListener itemClickListener;

    public SugarConclusionAdapter(ArrayList<BloodSugarRes.SugarConclution> conclusions, Resources resources,
                                  Context context, String selectedCode) {
        this.conclusions = conclusions;
        this.resources = resources;
        this.context = context;
        this.selectedCode = selectedCode;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        // Redraws every row, because the adapter tracks no positions for the old and the new
        // highlighted rows.
        notifyDataSetChanged();
    }

    @Override
    public ConclusionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConclusionHolder(LayoutInflater.from(context).inflate(R.layout.item_sugar_conclusion, parent, false));
    }

    @Override
    public void onBindViewHolder(ConclusionHolder holder, int position) {
        final BloodSugarRes.SugarConclution conclusion = conclusions.get(position);
        holder.nameText.setText(conclusion.stdName);
        // TextUtils.equals counts two nulls as equal, so a null selectedCode highlights a standard
        // whose stdCode is also null.
        boolean selected = TextUtils.equals(selectedCode, conclusion.stdCode);
        holder.nameText.setTextColor(resources.getColor(selected ? R.color.health_selected : R.color.health_text));
        // A new listener is set on each bind, so a recycled holder never reports the conclusion of
        // the row it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps; a null listener makes rows inert.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(conclusion);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return conclusions.size();
    }

    static class ConclusionHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;

        ConclusionHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface ItemClickListener {
        void onItemClick(BloodSugarRes.SugarConclution sugarConclution);
    }
}
