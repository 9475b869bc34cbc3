/*
 * Shows a read-only list of pneumonia questionnaire questions passed in the "bean" extra. The
 * adapter is built over the empty questions list in show-only mode, and the passed questions are
 * then copied into that list.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.net.res.PneumoniaRes;
import modulebase.ui.base.BaseActivity;

import dranodor.R2;
import dranodor.ui.adapter.nurse.QuestionAdapter;

public class DiseaseQuestionShowActivity extends BaseActivity {

    private RecyclerView dataRecycler;
    private QuestionAdapter questionAdapter;

    ArrayList<PneumoniaRes.PneumoniaQuestion> questions = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_disease_question_show);
        setBarTvText(1, "肺炎问卷调查");
        setBarBack();
        setBarColor();


        // Unchecked cast of the extra; if it is null or empty, the list stays empty.
        ArrayList<PneumoniaRes.PneumoniaQuestion> data = (ArrayList<PneumoniaRes.PneumoniaQuestion>) getIntent().getSerializableExtra("bean");

        dataRecycler = (RecyclerView) findViewById(R2.id.rc_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dataRecycler.setLayoutManager(layoutManager);

        questionAdapter = new QuestionAdapter(questions, getResources(), this);
        // The show-only flag is set before the adapter is attached to the RecyclerView.
        questionAdapter.setShowOnly(true);
        dataRecycler.setAdapter(questionAdapter);

        if (data != null && data.size() > 0) {
            // The copy goes into the list the adapter already holds, so a notify is enough to
            // display it.
            questions.addAll(data);
            questionAdapter.notifyDataSetChanged();
        }
    }
}
