/*
 * Lists authorization grants in a RecyclerView. Each row shows a person's name, the data type and
 * a cancel label. Taps on the row and on the label go to separate listener methods. The name and
 * the label come from two overridable methods, so a subclass can show the other party of the grant
 * and different wording while reusing the layout and the binding. Each bind reads the list passed
 * to the constructor.
 */
package com.elvitec.pat.mhealthcare.ui.adapter.authorize;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;

import java.util.ArrayList;

import modulebase.net.res.authorize.SearchAllDataRes;

/**
 * The grants by which others see the login user's data: who sees which data, and a button that
 * stops the grant.
 */
public class MineAuthorizedAdapter extends RecyclerView.Adapter<MineAuthorizedAdapter.GrantHolder> {

    private final ArrayList<SearchAllDataRes.AllDataRes2> grants;
    /**
     * Protected so that subclasses can load their own label strings from it.
     */
    protected final Resources resources;
    private final Context context;
    private ItemListener itemListener;

    public MineAuthorizedAdapter(ArrayList<SearchAllDataRes.AllDataRes2> grants, Resources resources, Context context) {
        this.grants = grants;
        this.resources = resources;
        this.context = context;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /** The other side of the grant: here the user who sees the data. */
    protected String personName(SearchAllDataRes.AllDataRes grant) {
        return grant.applyUserName;
    }

    /**
     * Label of the cancel button; a subclass overrides it to change the wording without touching
     * the binding.
     */
    protected String cancelText() {
        return resources.getString(R.string.drugs_grant_stop);
    }

    @Override
    public GrantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GrantHolder(LayoutInflater.from(context).inflate(R.layout.item_authorized, parent, false));
    }

    @Override
    public void onBindViewHolder(GrantHolder holder, int position) {
        // The list holds AllDataRes2 while rows are handled as AllDataRes, which compiles only
        // because AllDataRes2 is AllDataRes or a subtype of it.
        final SearchAllDataRes.AllDataRes grant = grants.get(position);
        holder.nameText.setText(personName(grant));
        holder.typeText.setText(grant.typeName);
        holder.cancelText.setText(cancelText());
        // The row and the cancel label each get their own listener. A click on the label is
        // consumed by the label and does not also fire the row's click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(grant);
                }
            }
        });
        // Both listeners capture this position's grant and are set again on every bind, so a
        // recycled holder never reports an old row.
        holder.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; while no listener is set, the label does nothing.
                if (itemListener != null) {
                    itemListener.onCancelClick(grant);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return grants.size();
    }

    static class GrantHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView typeText;
        final TextView cancelText;

        GrantHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            typeText = itemView.findViewById(R.id.tv_type);
            cancelText = itemView.findViewById(R.id.tv_cancel);
        }
    }

    public interface ItemListener {
        void onItemClick(SearchAllDataRes.AllDataRes item);

        void onCancelClick(SearchAllDataRes.AllDataRes item);
    }
}
