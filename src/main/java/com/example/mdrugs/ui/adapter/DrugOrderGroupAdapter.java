/*
 * Each group row is bound in full on every bind. The pharmacy name and totals are set, and the
 * drug list is rebuilt as one inflated row per DrugsInfo. The editable and freightOnline flags are
 * read only while binding, so a change to them shows only after the rows are bound again. The
 * adapter never changes a quantity itself: a click reports the group's current adapter position,
 * the drug's index within that group, and the drug or the requested new quantity to the listener.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugAddToCenterRes;

import java.util.ArrayList;

/**
 * The groups of an order or cart, one row each: the pharmacy, its drugs with their quantities,
 * its freight (paid online, or on delivery) and its total. A tap on a drug goes to the listener;
 * editable, each drug also has minus and plus to change its quantity.
 */
public class DrugOrderGroupAdapter extends RecyclerView.Adapter<DrugOrderGroupAdapter.GroupHolder> {

    /**
     * Kept as the caller's own list; whoever changes it must notify the adapter.
     */
    private final ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> groups;
    private final Resources resources;
    private final Context context;
    private OnDrugListener listener;
    private String type;
    /**
     * Read only in onBindViewHolder; setting it does not rebind anything.
     */
    private boolean editable;
    private boolean freightOnline;

    public DrugOrderGroupAdapter(ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> groups, Resources resources, Context context) {
        this.groups = groups;
        this.resources = resources;
        this.context = context;
    }

    public void setOnDrugListener(OnDrugListener listener) {
        this.listener = listener;
    }

    /** "1": the groups of an order. */
    public void setType(String type) {
        this.type = type;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFreightOnline(boolean freightOnline) {
        this.freightOnline = freightOnline;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_drug_order_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        DrugAddToCenterRes.AddToCenter.ShoppingCartInfos group = groups.get(position);
        holder.hosText.setText(group.hosName);
        // Clears the drug rows left from the group this holder showed before; a recycled holder
        // would otherwise pile up another group's drugs.
        holder.drugsLayout.removeAllViews();
        ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo> drugs = group.getDrugsInfos();
        // A null drug list gives a group with no drug rows instead of an error.
        for (int i = 0; drugs != null && i < drugs.size(); i++) {
            DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo info = drugs.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_drug_order_drug, holder.drugsLayout, false);
            ((TextView) row.findViewById(R.id.tv_drug)).setText(resources.getString(R.string.drugs_order_drug_row,
                    info.getDrug().getCommonName(), info.getDrug().getSellPrice(), info.quantity));
            // Copied to an effectively final local so each lambda captures the index this
            // iteration had.
            int groupIndex = i;
            row.setOnClickListener(v -> {
                if (listener != null) {
                    // The group position is read at click time rather than captured at bind, so it
                    // stays right after groups above are inserted or removed.
                    listener.onDrugClick(holder.getAdapterPosition(), groupIndex, info);
                }
            });
            // Editable (the cart): minus and plus ask the listener for one less or one more.
            for (int id : new int[]{R.id.tv_less, R.id.tv_more}) {
                View button = row.findViewById(id);
                // GONE rather than INVISIBLE, so rows that are not editable keep no space for the
                // buttons.
                button.setVisibility(editable ? View.VISIBLE : View.GONE);
                // Reports one more or one less than the current quantity: with quantity 2, plus
                // asks for 3 and minus for 1. No lower bound is applied here, so minus at 1 asks
                // for 0.
                button.setOnClickListener(v -> listener.onQuantityChange(holder.getAdapterPosition(), groupIndex,
                        info.quantity + (id == R.id.tv_more ? 1 : -1)));
            }
            holder.drugsLayout.addView(row);
        }
        DrugAddToCenterRes.AddToCenter.FreightDetail freight = group.getFreightDetail();
        // Freight not paid online shows the collect text whatever the freight detail holds.
        // Online, a free freight shows the free text; otherwise the fee string is formatted into
        // the fee text.
        holder.freightText.setText(!freightOnline ? resources.getString(R.string.drugs_freight_collect)
                : freight.isFree() ? resources.getString(R.string.drugs_freight_free)
                : resources.getString(R.string.drugs_freight_fee, freight.getStrFee()));
        holder.totalText.setText("￥" + group.getHosSummary().getStrTotalPayable());
    }

    @Override
    public int getItemCount() {
        // A null list counts as no groups.
        return groups == null ? 0 : groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView hosText;
        final LinearLayout drugsLayout;
        final TextView freightText;
        final TextView totalText;

        GroupHolder(View itemView) {
            super(itemView);
            hosText = itemView.findViewById(R.id.tv_hos_name);
            drugsLayout = itemView.findViewById(R.id.ll_drugs);
            freightText = itemView.findViewById(R.id.tv_freight);
            totalText = itemView.findViewById(R.id.tv_total);
        }
    }

    public interface OnDrugListener {
        void onQuantityChange(int groupIndex, int itemIndex, int quantity);

        void onDrugClick(int parentPos, int groupIndex, DrugAddToCenterRes.AddToCenter.ShoppingCartInfos.DrugsInfo drugsInfo);
    }
}
