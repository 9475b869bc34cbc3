/*
 * Fills one row per SearchSymptomDetails with its symptom name and, on a tap, passes the holder's
 * current adapter position to the optional OnItemClickListener. The caller keeps the results list
 * and looks up the tapped entry itself. The list is held by reference, so changes to it show only
 * after a notify call.
 */
package dranodor.ui.adapter.consult;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.aiConsult.SearchSymptomRes;

/**
 * The symptoms a search found, one row each; a tapped row reports its position.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultHolder> {
    /**
     * The caller's list, read at every bind and count.
     */
    private ArrayList<SearchSymptomRes.SearchSymptomDetails> results;
    private Activity activity;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SearchResultAdapter(ArrayList<SearchSymptomRes.SearchSymptomDetails> results, Resources resources, Activity activity, RecyclerView recyclerView) {
        this.results = results;
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root attaches nothing, so the root attributes of the row layout
        // are not applied and RecyclerView supplies layout params of its own.
        return new ResultHolder(View.inflate(activity, R.layout.item_ai_consult_result_item_item, null));
    }

    @Override
    public void onBindViewHolder(final ResultHolder holder, int position) {
        holder.nameText.setText(results.get(position).getSymptomName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it follows inserts and removals made
                    // since the bind; it can be RecyclerView.NO_POSITION, which is -1, while the
                    // row is being removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        ResultHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
