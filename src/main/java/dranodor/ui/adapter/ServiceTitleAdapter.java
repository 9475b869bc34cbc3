/*
 * Keeps the chosen class in selectedIndex, which starts at 0, so the first class is highlighted
 * before any tap. Binding paints the chosen row with a white background and the highlight text
 * colour, and every other row with the plain colours. A tap stores the new index, redraws all rows
 * and then tells the optional Listener the position and the AllService.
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
import dranodor.net.res.nurse.NurseServiceTypeRes;

/**
 * The nursing service classes down the left side; the chosen one is highlighted and reported.
 */
public class ServiceTitleAdapter extends RecyclerView.Adapter<ServiceTitleAdapter.TitleViewHolder> {

    private ArrayList<NurseServiceTypeRes.AllService> services;
    private Resources resources;
    private Activity activity;
    /**
     * Java's default of 0 makes row 0 the highlighted one until the first tap.
     */
    private int selectedIndex;
    private Listener listener;

    public ServiceTitleAdapter(ArrayList<NurseServiceTypeRes.AllService> services, Resources resources, Activity activity) {
        this.services = services;
        this.resources = resources;
        this.activity = activity;
    }

    public void setOnItemClickListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_service_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, final int position) {
        final NurseServiceTypeRes.AllService service = services.get(position);
        holder.nameView.setText(service.getClassificationName());
        // Both branches are set on every bind, so a recycled row that was highlighted returns to
        // the plain colours.
        holder.nameView.setBackgroundColor(position == selectedIndex ? Color.WHITE : Color.parseColor("#F0F0F0"));
        holder.nameView.setTextColor(position == selectedIndex ? Color.parseColor("#3F7CF6") : Color.parseColor("#333333"));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before the redraw, so rebinding sees it; all rows are
                // redrawn because the previously highlighted row is not tracked and must be
                // repainted as well.
                selectedIndex = position;
                notifyDataSetChanged();
                if (listener != null) {
                    // Called after the redraw is requested; the AllService arrives as Object and
                    // must be cast back by the receiver.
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
        void onItemClick(int position, Object object);
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
