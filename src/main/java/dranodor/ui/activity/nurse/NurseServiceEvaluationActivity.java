/*
 * Shows the first page of evaluations for the service in arg0. The adapter is built over the
 * evaluations list, and a successful response appends to that list and notifies the adapter.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;
import modulebase.util.common.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.service.ServiceEvaluationTask;
import dranodor.net.res.nurse.ServiceEvaluationRes;
import dranodor.ui.adapter.EvaluationAdapter;

/**
 * All evaluations of one service; arg0 is the service (classification detail) id.
 */
public class NurseServiceEvaluationActivity extends BaseActivity {

    /**
     * The adapter holds this same list, so appending here and notifying is all a refresh needs.
     */
    private final ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> evaluations = new ArrayList<>();
    private EvaluationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_question_show);
        setBarColor();
        setBarBack();
        setBarTvText(1, "服务评价");
        RecyclerView recycler = (RecyclerView) findViewById(R.id.rc_data);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EvaluationAdapter(evaluations, getResources(), this);
        recycler.setAdapter(adapter);

        ServiceEvaluationTask task = new ServiceEvaluationTask(this);
        // Only page 1 is fetched.
        task.getRequest().setPageNum(1);
        task.getRequest().setClassificationDetailId(getStringArg("arg0"));
        task.setListener(new ServiceEvaluationTask.ServiceEvaluationListener() {
            @Override
            public void onSuccess(Object res) {
                ServiceEvaluationRes response = (ServiceEvaluationRes) res;
                // A non-zero code or a missing obj or dataList leaves the list empty without a
                // message.
                if (response.getCode() == 0 && response.getObj() != null && response.getObj().dataList != null) {
                    evaluations.addAll(response.getObj().dataList);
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
}
