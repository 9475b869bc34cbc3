/*
 * Shows service reviews in a RecyclerView, one row per entry of the list it is given. Each row
 * puts the patient's name and star score together on one line, with the creation time and the
 * comment text in the other two views. The list is held by reference, so whoever changes it must
 * notify the adapter.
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
import dranodor.net.res.nurse.ServiceEvaluationRes;

/**
 * Reviews of a service: who, the stars, the comment and when. The type names the page showing
 * them (1: the service page).
 */
public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.EvaluationViewHolder> {

    /**
     * Held as passed and read directly by getItemCount and onBindViewHolder, so it must be
     * non-null once the adapter is attached.
     */
    private ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> evaluations;
    private Resources resources;
    private Activity activity;
    private int type;

    public EvaluationAdapter(ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> evaluations, Resources resources, Activity activity) {
        this.evaluations = evaluations;
        this.resources = resources;
        this.activity = activity;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public EvaluationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse2_service_result, parent, false);
        return new EvaluationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EvaluationViewHolder holder, int position) {
        ServiceEvaluationRes.ServiceEvaluationDetails evaluation = evaluations.get(position);
        // Name and score share one view, separated by two spaces and followed by 星; name A with
        // score 5 shows "A  5星". A null name prints as "null" through Java string concatenation.
        holder.nameView.setText(evaluation.patientName + "  " + evaluation.score + "星");
        holder.timeView.setText(evaluation.createTime);
        holder.contentView.setText(evaluation.content);
    }

    @Override
    public int getItemCount() {
        return evaluations.size();
    }

    /**
     * Caches the three text views of item_nurse2_service_result so each inflated row looks them up
     * only once.
     */
    static class EvaluationViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView timeView;
        private final TextView contentView;

        EvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            // The time goes into the view with id tv_service_name. OrderDetailsAdapter inflates
            // the same layout and puts the service name in that view.
            timeView = itemView.findViewById(R.id.tv_service_name);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
