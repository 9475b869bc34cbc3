package dranodor.ui.adapter.consult;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;

import dranodor.net.res.aiConsult.ConsultStartRes;
import dranodor.ui.aiconsult.ConsultQuestionAdapter;

/**
 * The questions of one consult round, each with its answers to choose or fill in.
 */
public class QuestionAdapter extends ConsultQuestionAdapter {

    public QuestionAdapter(ArrayList<ConsultStartRes.QuestionDetails> data, Resources r, Activity activity) {
        super(data, r, activity);
    }
}
