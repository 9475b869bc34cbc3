/*
 * Outer list of a consultation result. Each VisitEntitys row shows its visit text and, beneath it,
 * a nested RecyclerView of its conclusions driven by ConclusionAdapter, which in turn nests a
 * StringListAdapter for each conclusion. All rows share one view type, and the nested adapters are
 * created fresh on each bind.
 */
package dranodor.ui.aiconsult;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.aiConsult.ConsultStartRes.Conclusions;
import dranodor.net.res.aiConsult.ConsultStartRes.VisitEntitys;

public class VisitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<VisitEntitys> visits = new ArrayList<>();
    private int selectedIndex = -1;
    private Context context;
    Resources resources;

    public VisitAdapter(ArrayList<VisitEntitys> visits, Resources resources, Context context) {
        this.visits = visits;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 111) {
            holder = new VisitHolder(View.inflate(context, R.layout.item_ai_consult_result, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VisitHolder) {
            VisitEntitys visitEntitys = visits.get(position);
            ((VisitHolder) holder).questionText.setText(visitEntitys.getVisit());

            // Null or empty conclusions detach the inner adapter, so a recycled row does not keep
            // showing another visit's conclusions.
            ArrayList<Conclusions> conclusions = visitEntitys.getConclusions();
            if (conclusions != null && conclusions.size() > 0) {
                // A new ConclusionAdapter and layout manager on each bind tie the inner list to
                // this visit only.
                ConclusionAdapter answerAdapter = new ConclusionAdapter(visitEntitys.getConclusions(), resources, context);
                ((VisitHolder) holder).conclusionList.setLayoutManager(new LinearLayoutManager(context));
                ((VisitHolder) holder).conclusionList.setAdapter(answerAdapter);
            } else {
                ((VisitHolder) holder).conclusionList.setAdapter(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return visits.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The single constant type, matched in onCreateViewHolder.
        return 111;
    }

    /**
     * questionText shows the visit text, and conclusionList is the nested list found by rc_answer.
     */
    public static class VisitHolder extends RecyclerView.ViewHolder {
        TextView questionText;
        private final RecyclerView conclusionList;

        public VisitHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.tv_question);
            conclusionList = itemView.findViewById(R.id.rc_answer);
        }
    }
}
