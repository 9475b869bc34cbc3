/*
 * Shows the pneumonia questionnaire from a caller-owned list, numbering each question and placing
 * its answer in an editable field. Typing writes the trimmed text back into that question's
 * answer, so the list itself holds the answers. In show-only mode the fields are disabled.
 */
package dranodor.ui.adapter.nurse;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import modulebase.net.res.PneumoniaRes;

/**
 * The pneumonia questionnaire: each question with its answer, which typing changes; in show-only
 * mode the answers cannot be edited.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.Holder> {
    private final ArrayList<PneumoniaRes.PneumoniaQuestion> questions;
    /**
     * Read only while binding; setShowOnly does not redraw, so it takes effect on rows bound after
     * the call.
     */
    private boolean showOnly;

    public QuestionAdapter(ArrayList<PneumoniaRes.PneumoniaQuestion> questions, Resources resources, Activity activity) {
        this.questions = questions;
    }

    public void setShowOnly(boolean showOnly) {
        this.showOnly = showOnly;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nurse_question, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final PneumoniaRes.PneumoniaQuestion question = questions.get(position);
        // Numbers from 1: the question at position 0 shows as "1." followed by its title.
        holder.titleText.setText((position + 1) + "." + question.getTitle());
        // A recycled holder still carries the watcher of the question it showed before; without
        // removing it, the setText below would fire it and copy this question's answer into the
        // earlier question.
        holder.answerText.removeTextChangedListener(holder.watcher);
        holder.answerText.setText(question.getAnswer());
        holder.answerText.setEnabled(!showOnly);
        // A new watcher is made on each bind so that it captures this binding's question.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the text trimmed, so an answer of spaces only is saved as an empty
                // string.
                question.setAnswer(s.toString().trim());
            }
        };
        holder.answerText.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final EditText answerText;
        /**
         * Holds the watcher now attached to answerText so the next bind can detach it.
         */
        TextWatcher watcher;

        Holder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            answerText = (EditText) itemView.findViewById(R.id.et_answer);
        }
    }
}
