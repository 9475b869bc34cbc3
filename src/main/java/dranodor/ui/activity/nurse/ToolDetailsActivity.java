/*
 * Shows the detail entries of one tool in a list, titled by extra "arg0" and requested by the tool
 * id in extra "arg1". initViews builds the adapter over the details list before the request is
 * sent, so the success callback only has to append to that same list and notify the adapter. The
 * confirm button closes the screen.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.nurse.service.ToolsDetailsTask;
import dranodor.net.res.nurse.ToolDetailsRes;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.adapter.nurse.ToolDetailsAdapter;

/**
 * describe:工具详情
 */

public class ToolDetailsActivity extends PatientSelectActivity {
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference, so filling it and calling notifyDataSetChanged is how
     * results reach the screen.
     */
    private ArrayList<ToolDetailsRes.Details> details = new ArrayList<>();
    private ToolDetailsAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_details);
        String name = getStringArg("arg0");
        if (!TextUtils.isEmpty(name)) {
            setBarTvText(1, name);
        }
        String toolId = getStringArg("arg1");
        setBarColor();
        setBarBack();
        setBarTvText(2, "");
        initViews();
        if (toolPresenter == null) {
            toolPresenter = new ToolsDetailsTask(this);
        }
        // The tool id from "arg1" goes into the request as the classification detail id.
        toolPresenter.getRequest().setClassificationDetailId(toolId);
        toolPresenter.setListener(new ToolsDetailsTask.ToolsDetailsListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                ToolDetailsRes res = (ToolDetailsRes) obj;
                // A null reply, a non-zero code or an empty list leaves the list empty. A failed
                // request only dismisses the loading view.
                if (res != null && res.getCode() == 0) {
                    ArrayList<ToolDetailsRes.Details> list = res.getList();
                    if (list != null && list.size() > 0) {
                        details.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(String error) {
                dismissLoading();
            }
        });
        toolPresenter.request();
        showLoading();
    }

    private void initViews() {
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rc_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ToolDetailsAdapter(details, getResources(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        if (id == R.id.tv_confirm) {
            finish();
        }
    }

    private ToolsDetailsTask toolPresenter;
}
