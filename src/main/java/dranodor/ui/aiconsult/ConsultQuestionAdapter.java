/*
 * Lists the questions of an ongoing AI consultation for the user to answer, one row per
 * QuestionDetails. Each row shows the question, an info icon that opens a ConsultTipsPopup with
 * its note, and a nested RecyclerView of its answers backed by an EditableAnswerAdapter. Unlike
 * the history adapter, every question type goes to the nested adapter, which receives the type
 * along with the answers.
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
 * @desc AI问诊问题列表的适配器
 */
public class ConsultQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int selectedIndex = -1;
    Resources resources;
    private ArrayList<ConsultStartRes.QuestionDetails> questionList = new ArrayList<>();
    private Activity activity;

    public ConsultQuestionAdapter(ArrayList<ConsultStartRes.QuestionDetails> data, Resources r, Activity activity) {
        this.questionList = data;
        this.activity = activity;
        this.resources = r;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses type 111, so only QuestionViewHolder is created.
        int viewType = 111;
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            RecyclerView.ViewHolder viewHolder = new QuestionViewHolder(View.inflate(activity, R.layout.item_ai_consult1, null));
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder holder1 = (QuestionViewHolder) holder;
            // Position indexes questionList directly, and the question text is shown without the
            // numbering the history adapter adds.
            final ConsultStartRes.QuestionDetails details = questionList.get(position);
            holder1.questionText.setText(details.getQuestion());

            final String detail = details.getDetail();//备注
            if (TextUtils.isEmpty(detail)) {
                // INVISIBLE keeps the icon's space when a question has no note; TextUtils.isEmpty
                // treats null and empty the same.
                holder1.tipView.setVisibility(View.INVISIBLE);
            } else {
                holder1.tipView.setVisibility(View.VISIBLE);
            }

            // The listener is set even when the icon is hidden, and it shows the note captured for
            // this position at bind time.
            holder1.tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsultTipsPopup popup = new ConsultTipsPopup(activity);
                    popup.setTips(detail);
                    popup.showLocation(Gravity.CENTER);
                }
            });

            ArrayList<ConsultStartRes.AnswerDetails> answerList = details.getAnswers();//答案列表
            String questionType = details.getQuestionType();//问题类型
            // A new EditableAnswerAdapter and LinearLayoutManager are attached on every bind, so a
            // recycled row never keeps the previous question's answers adapter.
            EditableAnswerAdapter answerAdapter = new EditableAnswerAdapter(answerList, questionType, resources, activity);
            holder1.answersList.setLayoutManager(new LinearLayoutManager(activity));
            holder1.answersList.setAdapter(answerAdapter);

        }
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }


    /**
     * 咨询问题
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionText;
        private View tipView;
        private final RecyclerView answersList;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.tv_question);
            tipView = itemView.findViewById(R.id.iv_tip);
            answersList = (RecyclerView) itemView.findViewById(R.id.rc_answer);
        }
    }
}
