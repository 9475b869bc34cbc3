package modulebase.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.R;

/**
 * A list of notes, one short text each.
 */
public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipHolder> {

    private final ArrayList<String> tips;
    private final Activity activity;

    public TipsAdapter(ArrayList<String> tips, Resources resources, Activity activity) {
        this.tips = tips;
        this.activity = activity;
    }

    @NonNull
    @Override
    public TipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TipHolder(LayoutInflater.from(activity).inflate(R.layout.mbase_item_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TipHolder holder, int position) {
        holder.tipTv.setText(tips.get(position));
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    static class TipHolder extends RecyclerView.ViewHolder {

        final TextView tipTv;

        TipHolder(View itemView) {
            super(itemView);
            tipTv = (TextView) itemView.findViewById(R.id.tip_tv);
        }
    }
}
