/*
 * Turns each ServiceObj of the caller's list into a card: the header comes from its
 * classificationDetailVo, and the body is a LinearLayout rebuilt on every bind with one patient
 * row per entry of patientList. Edit and delete taps go to the optional ServiceActionListener with
 * the card's position and the patient, and edit also gets the card's service details. The adapter
 * never changes the list itself, so whoever handles the listener must update services and call a
 * notify method for the change to show.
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
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse2.GetRequirementListRes;

/**
 * The demand cart: one row per service with its price, and under it one line per patient with an
 * edit and a delete button.
 */
public class RequirementServiceAdapter extends RecyclerView.Adapter<RequirementServiceAdapter.ServiceViewHolder> {

    /**
     * This is the caller's list itself, not a copy; getItemCount and binding read it directly.
     */
    private ArrayList<GetRequirementListRes.ServiceObj> services;
    private Resources resources;
    private Activity activity;
    /**
     * May stay null; each click checks it before calling.
     */
    private ServiceActionListener listener;

    public RequirementServiceAdapter(ArrayList<GetRequirementListRes.ServiceObj> services, Resources resources, Activity activity) {
        this.services = services;
        this.resources = resources;
        this.activity = activity;
    }

    public void setServiceActionListener(ServiceActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_requirement_service, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, final int position) {
        GetRequirementListRes.ServiceObj service = services.get(position);
        final NurseServiceTypeRes.AllService.ServiceDetails details = service.classificationDetailVo;
        // Without details both texts are cleared, so a recycled holder does not keep the name and
        // price of its previous service; with details a price of 80 shows as ¥80.
        if (details != null) {
            holder.nameView.setText(details.getServiceName());
            holder.priceView.setText("¥" + details.getServicePrice());
        } else {
            holder.nameView.setText("");
            holder.priceView.setText("");
        }
        // A recycled holder still carries the patient rows of its last service, so they are
        // dropped first; without this, rows would pile up on each rebind.
        holder.patientsLayout.removeAllViews();
        // A null patientList leaves the card with its header only, after the old rows were already
        // removed.
        if (service.patientList == null) {
            return;
        }
        for (final GetRequirementListRes.PatientInfos patient : service.patientList) {
            // Each row is inflated unattached and added at the end of the loop, so rows appear in
            // patientList order.
            View patientView = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_requirement_patient, holder.patientsLayout, false);
            ((TextView) patientView.findViewById(R.id.tv_name)).setText(patient.homePatient == null ? "" : patient.homePatient.getName());
            // patient and details are captured per row, so each button reports its own row's
            // patient even though all rows share one listener.
            patientView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the card's position at bind time, not the patient's index
                        // within the card.
                        listener.onEditClick(position, patient, details);
                    }
                }
            });
            patientView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position, patient);
                    }
                }
            });
            holder.patientsLayout.addView(patientView);
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public interface ServiceActionListener {
        void onEditClick(int position, GetRequirementListRes.PatientInfos patientInfos, NurseServiceTypeRes.AllService.ServiceDetails details);

        void onDeleteClick(int position, GetRequirementListRes.PatientInfos infos);
    }

    static class ServiceViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView priceView;
        private final LinearLayout patientsLayout;

        ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
            patientsLayout = itemView.findViewById(R.id.ll_patients);
        }
    }
}
