/*
 * Shows a read-only list of service summary entries passed in the "bean" extra. If the extra is
 * missing, no adapter is set and the list stays empty. A click on the home function view opens the
 * screen the application maps to the name "HosGuideActivity".
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;
import modulebase.ui.base.BaseActivity;

import dranodor.R2;
import dranodor.net.res.nurse.PersonRes;
import dranodor.ui.adapter.ServiceResultAdapter;

/**
 * 描述:服务小结
 */

public class MNurseServiceResultActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private ArrayList<PersonRes.PersonDetails> services;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.mdoc_activity_nurse_service_result);

        setBarColor();

        setBarTvText(1, "服务小结");

        setBarBack();

        recyclerView = (RecyclerView) findViewById(R2.id.rc_data);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(manager);

        // Unchecked cast of the extra. It is null when the caller passed nothing.
        services = (ArrayList<PersonRes.PersonDetails>) getIntent().getSerializableExtra("bean");
        if (services != null) {

            // The adapter is created only when there is data to show.
            ServiceResultAdapter adapter = new ServiceResultAdapter(services, getResources(), this);
            recyclerView.setAdapter(adapter);
        }


    }

    @Override
    protected void onViewClick(int id) {

        // onViewClick gets the id of the clicked view, and only this id is handled.
        if (id == R2.id.mdoc_home_fun1_tv) {
            IntentUtil.startActivity(application.getActivityClass("HosGuideActivity"));
        }
    }

}
