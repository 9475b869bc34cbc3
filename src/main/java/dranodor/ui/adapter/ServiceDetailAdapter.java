/*
 * Shows each ServiceDetails of the caller's list as a tappable row with an icon loaded through
 * ImageLoader, the name and a price prefixed with ¥. A tap passes the bound position and the
 * service object to the optional Listener. The adapter keeps no selection state; anything that
 * marks a choice must be done by the listener's owner.
 */
package dranodor.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.utils.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.nurse.NurseServiceTypeRes;

/**
 * The services of the chosen class: icon, name and price; a tap reports the service.
 */
public class ServiceDetailAdapter extends RecyclerView.Adapter<ServiceDetailAdapter.DetailViewHolder> {

    /**
     * The caller's list by reference, read at each bind and count.
     */
    private ArrayList<NurseServiceTypeRes.AllService.ServiceDetails> services;
    private Resources resources;
    private Activity activity;
    private Listener listener;

    public ServiceDetailAdapter(ArrayList<NurseServiceTypeRes.AllService.ServiceDetails> services, Resources resources, Activity activity) {
        this.services = services;
        this.resources = resources;
        this.activity = activity;
    }

    public void setOnItemClickListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but left for RecyclerView to attach.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_service_detail, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, final int position) {
        final NurseServiceTypeRes.AllService.ServiceDetails service = services.get(position);
        holder.nameView.setText(service.getServiceName());
        // Plain string concatenation, so a price of 12.5 shows as ¥12.5.
        holder.priceView.setText("¥" + service.getServicePrice());
        // The icon goes to iconView through ImageLoader, with R.mipmap.default_doc_man handed over
        // alongside it.
        ImageLoader.loadImage(activity, service.getIcon(), R.mipmap.default_doc_man, holder.iconView);
        // The listener is replaced on every bind, so a recycled row reports the service it shows
        // now, not the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, service);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public interface Listener {
        /**
         * The service arrives as Object, so the receiver must cast it back to ServiceDetails.
         */
        void onItemClick(int position, Object object);
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView priceView;

        DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
        }
    }
}
