/*
 * Shows the pneumonia questionnaire in a QuestionAdapter. Answers passed in are shown as they are;
 * otherwise the questions are fetched. Tapping "提交" posts the same list object the adapter
 * displays.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import modulebase.net.res.PneumoniaRes;
import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service.PneumoniaTask;
import dranodor.ui.adapter.nurse.QuestionAdapter;

/**
 * The pneumonia questionnaire of an order. The answers given before come as the "bean" extra;
 * without them the questions are loaded. "提交" hands the list back on the event bus.
 */
public class PneumoniaActivity extends BaseActivity {

    /**
     * Shared with the adapter and posted as it is on submit, so whatever the adapter stores in
     * these items goes back to the caller.
     */
    private final ArrayList<PneumoniaRes.PneumoniaQuestion> questions = new ArrayList<>();
    private QuestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_question_show);
        setBarColor();
        setBarBack();
        setBarTvText(1, "肺炎问卷调查");
        setBarTvText(2, "提交");
        RecyclerView recycler = (RecyclerView) findViewById(R.id.rc_data);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestionAdapter(questions, getResources(), this);
        recycler.setAdapter(adapter);

        ArrayList<PneumoniaRes.PneumoniaQuestion> given = (ArrayList<PneumoniaRes.PneumoniaQuestion>) getIntent().getSerializableExtra("bean");
        // A non-empty list passed in skips the network; a null or empty one falls through to the
        // fetch.
        if (given != null && given.size() > 0) {
            questions.addAll(given);
            adapter.notifyDataSetChanged();
            return;
        }
        PneumoniaTask task = new PneumoniaTask(this);
        task.setListener(new PneumoniaTask.PneumoniaListener() {
            @Override
            public void onSuccess(Object res) {
                PneumoniaRes response = (PneumoniaRes) res;
                // A null list leaves the screen empty without a message.
                if (response.list != null) {
                    questions.addAll(response.list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        task.request();
    }

    @Override
    protected void onOptionClick() {
        // The list itself is the event, so subscribers receive it by its ArrayList type.
        EventBus.getDefault().post(questions);
        finish();
    }
}
