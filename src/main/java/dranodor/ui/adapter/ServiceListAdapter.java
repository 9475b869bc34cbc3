/*
 * Gives each group card a LinearLayout that is refilled on every bind with one row per
 * ServiceDetailsObj in the group's serviceDetailList. These rows reuse the patient-row layout, and
 * their text joins the service name with the names of its patients. Edit and delete on a row pass
 * the group's position and that service to the optional ItemListener. The adapter never changes
 * groups itself, so the listener's owner must update the list and notify.
 */
package dranodor.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse2.GetTeamRequirementListRes;

/**
 * The team cart: one row per group of services; each service shows its name, its patients and an
 * edit and a delete button.
 */
public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.GroupViewHolder> {

    /**
     * The caller's list by reference; each entry becomes one card.
     */
    private ArrayList<GetTeamRequirementListRes.ServiceObj> groups;
    private Resources resources;
    private Activity activity;
    private ItemListener listener;

    public ServiceListAdapter(ArrayList<GetTeamRequirementListRes.ServiceObj> groups, Resources resources, Activity activity) {
        this.groups = groups;
        this.resources = resources;
        this.activity = activity;
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_team_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, final int position) {
        // Cleared before the null check, so a group without services shows an empty card rather
        // than the previous group's rows left from recycling.
        holder.servicesLayout.removeAllViews();
        ArrayList<GetTeamRequirementListRes.ServiceDetailsObj> services = groups.get(position).serviceDetailList;
        if (services == null) {
            return;
        }
        // Each row is inflated unattached and added at the end of the loop, keeping
        // serviceDetailList order.
        for (final GetTeamRequirementListRes.ServiceDetailsObj service : services) {
            View serviceView = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_requirement_patient, holder.servicesLayout, false);
            // Starts empty and stays empty when patientList is null, so the row then shows only
            // the service name.
            String names = "";
            if (service.patientList != null) {
                for (PersonRes.PersonDetails patient : service.patientList) {
                    // The separator is only put between names: for patients A, B and C the result
                    // is A、B、C, with none before the first.
                    names = names.isEmpty() ? patient.getName() : names + "、" + patient.getName();
                }
            }
            // A missing classificationDetailVo gives an empty name; for name X and patients A and
            // B the row reads "X  A、B", and without a name it starts with the two spaces.
            String serviceName = service.classificationDetailVo == null ? "" : service.classificationDetailVo.getServiceName();
            ((TextView) serviceView.findViewById(R.id.tv_name)).setText(serviceName + "  " + names);
            // service is captured per row, so each button reports its own service even though the
            // listener is shared.
            serviceView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the group's position; the service object is what tells rows
                        // within one group apart.
                        listener.onEdit(position, service);
                    }
                }
            });
            serviceView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(position, service);
                    }
                }
            });
            holder.servicesLayout.addView(serviceView);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public interface ItemListener {
        /**
         * Both callbacks get the group position and the service, not the service's index inside
         * the group.
         */
        void onEdit(int position, GetTeamRequirementListRes.ServiceDetailsObj serviceDetails);

        void onDelete(int position, GetTeamRequirementListRes.ServiceDetailsObj serviceDetails);
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout servicesLayout;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            servicesLayout = itemView.findViewById(R.id.ll_services);
        }
    }
}
