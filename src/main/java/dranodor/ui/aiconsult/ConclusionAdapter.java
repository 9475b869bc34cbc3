/*
 * Binds a list of Conclusions into rows that show a title, an optional department line, a
 * description and a nested list of item strings. Every row has the same view type, so
 * onCreateViewHolder inflates a single layout. onBindViewHolder fills the texts and builds a fresh
 * StringListAdapter over the conclusion's items for the inner RecyclerView. The constructor keeps
 * the caller's list by reference, so getItemCount and binding read whatever that list holds at the
 * time.
 */
package dranodor.ui.aiconsult;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.aiConsult.ConsultStartRes.Conclusions;

public class ConclusionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Conclusions> conclusions = new ArrayList<>();
    private int selectedIndex = -1;
    private Context context;
    Resources resources;

    /**
     * Stores the caller's list itself rather than a copy, so changes made to it appear after the
     * usual RecyclerView notify calls.
     */
    public ConclusionAdapter(ArrayList<Conclusions> conclusions, Resources resources, Context context) {
        this.conclusions = conclusions;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Matches the constant returned by getItemViewType, which is the only type this adapter
        // produces.
        if (viewType == 111) {
            holder = new ConclusionHolder(View.inflate(context, R.layout.item_ai_consult_result_item, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ConclusionHolder) {
            Conclusions conclusions1 = conclusions.get(position);

            ((ConclusionHolder) holder).titleText.setText(conclusions1.getConclusionTitle());

            String suggestDepartment = conclusions1.getSuggestDepartment();
            // A null or empty department hides the line with GONE, so it takes no space. The
            // VISIBLE branch is needed because a recycled holder may still carry GONE from an
            // earlier row.
            if (TextUtils.isEmpty(suggestDepartment)) {
                ((ConclusionHolder) holder).departmentText.setVisibility(View.GONE);
            } else {
                ((ConclusionHolder) holder).departmentText.setVisibility(View.VISIBLE);
                ((ConclusionHolder) holder).departmentText.setText("建议就诊科室：" + suggestDepartment);
            }

            ((ConclusionHolder) holder).descriptionText.setText(conclusions1.getConclusionText());

            // A new inner adapter and layout manager are attached on every bind, so a recycled row
            // shows only this conclusion's items and never keeps the previous ones.
            StringListAdapter answerAdapter = new StringListAdapter(conclusions1.getConclusionItems(), resources, context);
            ((ConclusionHolder) holder).itemList.setLayoutManager(new LinearLayoutManager(context));
            ((ConclusionHolder) holder).itemList.setAdapter(answerAdapter);

        }
    }

    @Override
    public int getItemCount() {
        return conclusions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public static class ConclusionHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        private final TextView departmentText;
        private final TextView descriptionText;
        private final RecyclerView itemList;

        public ConclusionHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            departmentText = itemView.findViewById(R.id.tv_department);
            descriptionText = itemView.findViewById(R.id.tv_des);
            itemList = itemView.findViewById(R.id.rc_answer);
        }
    }
}
