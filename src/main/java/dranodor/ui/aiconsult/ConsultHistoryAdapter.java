/*
 * Shows a finished consultation's questions read-only, one numbered row per QuestionDetails. Each
 * row has the question, an info icon that opens a ConsultTipsPopup with the question's note, and
 * either a plain answer text or a nested list of answer options. Question types 3 and 4 use the
 * text, and every other type gets a ReadOnlyAnswerAdapter over the question's answers. The adapter
 * keeps the caller's list rather than copying it.
 */
package dranodor.ui.aiconsult;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.aiConsult.ConsultStartRes;
import dranodor.ui.view.ConsultTipsPopup;

/**
 * @desc 问诊历史记录的适配器
 */
public class ConsultHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int selectedIndex = -1;
    Resources resources;
    private ArrayList<ConsultStartRes.QuestionDetails> questionList = new ArrayList<>();
    private Activity activity;

    public ConsultHistoryAdapter(ArrayList<ConsultStartRes.QuestionDetails> data, Resources r, Activity activity) {
        this.questionList = data;
        this.activity = activity;
        this.resources = r;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 111;
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 111) {
            RecyclerView.ViewHolder viewHolder = new ConsultHistoryViewHolder(View.inflate(activity, R.layout.item_ai_consult_history, null));
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ConsultHistoryViewHolder) {
            ConsultHistoryViewHolder holder1 = (ConsultHistoryViewHolder) holder;
            final ConsultStartRes.QuestionDetails details = questionList.get(position);
            // Numbering is 1-based: the question at position 0 with text X is shown as 1.X.
            holder1.questionText.setText((position + 1) + "." + details.getQuestion());
            final String detail = details.getDetail();//备注
            if (TextUtils.isEmpty(detail)) {
                // INVISIBLE rather than GONE keeps the icon's space in the row when the question
                // has no note.
                holder1.tipView.setVisibility(View.INVISIBLE);
            } else {
                holder1.tipView.setVisibility(View.VISIBLE);
            }
            // The popup shows the note captured at bind time, and a new popup is made on each tap.
            holder1.tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsultTipsPopup popup = new ConsultTipsPopup(activity);
                    popup.setTips(detail);
                    popup.showLocation(Gravity.CENTER);
                }
            });
            // The answer options are read before the type check but only used by the nested-list
            // branch.
            ArrayList<ConsultStartRes.AnswerDetails> answerList = details.getAnswers();//答案列表
            String questionType = details.getQuestionType();//问题类型
            // Types 3 and 4 hide the nested list and show the recorded answer; all other types,
            // null included, go to the nested list.
            if (TextUtils.equals("3", questionType) || TextUtils.equals("4", questionType)) {
                //只能填写的
                holder1.answersList.setVisibility(View.GONE);
                holder1.answerText.setVisibility(View.VISIBLE);
                String answer = details.getAnswer();//得到问诊历史的回答
                if (!TextUtils.isEmpty(answer)) {
                    holder1.answerText.setText(answer);
                } else {
                    // Clearing the text is needed because holders are recycled and would otherwise
                    // keep a previous question's answer.
                    holder1.answerText.setText("");
                }
            } else {
                holder1.answersList.setVisibility(View.VISIBLE);
                holder1.answerText.setVisibility(View.GONE);
                // A new adapter and LinearLayoutManager are set on every bind, so the nested list
                // always reflects this question and its type.
                ReadOnlyAnswerAdapter answerAdapter = new ReadOnlyAnswerAdapter(answerList, questionType, resources, activity);
                holder1.answersList.setLayoutManager(new LinearLayoutManager(activity));
                holder1.answersList.setAdapter(answerAdapter);
            }
        }
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }


    /**
     * 咨询问题
     */
    public static class ConsultHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView questionText;
        TextView answerText;
        private View tipView;
        private final RecyclerView answersList;

        public ConsultHistoryViewHolder(View itemView) {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.tv_question);
            answerText = (TextView) itemView.findViewById(R.id.tv_answer);
            tipView = itemView.findViewById(R.id.iv_tip);
            answersList = (RecyclerView) itemView.findViewById(R.id.rc_answer);
        }
    }
}
