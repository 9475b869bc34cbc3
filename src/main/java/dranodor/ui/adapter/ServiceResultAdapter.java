/*
 * Read-only list: each PersonDetails of the caller's list fills one row with its name, serviceName
 * and nurseServiceContent. There is no click handling and no state besides the list reference.
 * Rows are read at bind time, so changes to the list show only after its owner calls a notify
 * method.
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
 * A service summary: per person, the service and what the nurse wrote of it.
 */
public class ServiceResultAdapter extends RecyclerView.Adapter<ServiceResultAdapter.ResultViewHolder> {

    /**
     * Holds one PersonDetails per row; the service and its notes come from each person's own
     * fields.
     */
    private ArrayList<PersonRes.PersonDetails> services;
    private Resources resources;
    private Activity activity;

    public ServiceResultAdapter(ArrayList<PersonRes.PersonDetails> services, Resources resources, Activity activity) {
        this.services = services;
        this.resources = resources;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but left for RecyclerView to attach.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_service_result, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        PersonRes.PersonDetails person = services.get(position);
        // All three texts are set on every bind, so a recycled row never keeps another person's
        // fields; a null field just shows empty, as TextView treats null text that way.
        holder.nameView.setText(person.getName());
        holder.serviceView.setText(person.serviceName);
        holder.contentView.setText(person.nurseServiceContent);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView serviceView;
        private final TextView contentView;

        ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            serviceView = itemView.findViewById(R.id.tv_service_name);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
