/*
 * Lists service classifications from a caller-owned list, each with its name and a nested vertical
 * list of services. A tap on a service hands the listener the classification's position together
 * with the tapped service.
 */
package dranodor.ui.adapter.nurse;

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

/**
 * The service classifications, each with its services; a tap on a service reports it.
 */
public class ServiceItemAdapter extends RecyclerView.Adapter<ServiceItemAdapter.Holder> {
    private final ArrayList<NurseServiceTypeRes.AllService> services;
    /**
     * Serves as the context for inflating each service row.
     */
    private final Activity activity;
    private ItemClickListener listener;

    public ServiceItemAdapter(ArrayList<NurseServiceTypeRes.AllService> services, Resources resources, Activity activity) {
        this.services = services;
        this.activity = activity;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nurse_service_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        NurseServiceTypeRes.AllService service = services.get(position);
        holder.nameText.setText(service.getClassificationName());
        // A recycled holder still contains the service rows of its last classification, which
        // would otherwise pile up under this one.
        holder.detailsLayout.removeAllViews();
        // With no service list, only the classification name is shown.
        if (service.getList() == null) {
            return;
        }
        for (final NurseServiceTypeRes.AllService.ServiceDetails details : service.getList()) {
            // Passing detailsLayout with attachToRoot false gives the row LinearLayout params
            // without adding it yet; addView below adds it.
            View row = LayoutInflater.from(activity).inflate(R.layout.item_nurse_service, holder.detailsLayout, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(details.getServiceName());
            ((TextView) row.findViewById(R.id.tv_price)).setText("¥" + details.getServicePrice());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The service is passed as Object, so the listener has to cast it to
                        // ServiceDetails.
                        listener.onItemClick(position, details);
                    }
                }
            });
            holder.detailsLayout.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position, Object item);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final LinearLayout detailsLayout;

        Holder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_title);
            detailsLayout = (LinearLayout) itemView.findViewById(R.id.ll_details);
        }
    }
}
