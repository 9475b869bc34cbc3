/*
 * Shows the nursing service catalogue and opens a details screen for the service the user taps. On
 * create, one ServiceTypeRequest fills the services list. The adapter shares that list, and the
 * response may also reveal an announcement tip. An empty or failed response goes to loadingSucceed
 * instead. The screen finishes when a RefreshListEvent222 arrives, which ChangeOrderActivity posts
 * after a successful booking.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.common.IntentUtil;

import dranodor.R;
import dranodor.net.nurse.service.ServiceTypeRequest;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.ui.adapter.nurse.ServiceItemAdapter;
import dranodor.ui.base.PatientSelectActivity;
import dranodor.ui.event.RefreshListEvent222;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe:护理服务
 */

public class ChooseNurseServiceActivity extends PatientSelectActivity {

    private RecyclerView titleRecycler, serviceRecycler;
    /**
     * The switch data from the last response; only its classification switch and announcement text
     * are read.
     */
    private NurseServiceTypeRes.ServiceSwitch serviceSwitch;
    private TextView tipsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_nurse_service);
        setBarBack();
        setBarColor();
        setBarTvText(2, "");
        setBarTvText(1, "服务项目");
        initViews();
        serviceTask = new ServiceTypeRequest(this);
        serviceTask.setListener(new ServiceTypeRequest.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                NurseServiceTypeRes res = (NurseServiceTypeRes) data;
                serviceSwitch = res.getObj();
                // The tip is shown only when the switch equals "0", and nothing here hides it
                // again.
                if (serviceSwitch != null && TextUtils.equals("0", serviceSwitch.getClassificationSwitch())) {
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setText(serviceSwitch.getAnnouncementContent());
                }
                ArrayList<NurseServiceTypeRes.AllService> list = res.getList();
                if (list != null && list.size() > 0) {
                    // Appends to the list the adapter already holds, so notifyDataSetChanged is
                    // enough to show the new rows.
                    services.addAll(list);
                    serviceAdapter.notifyDataSetChanged();
                } else {
                    // Both an empty list and a request error end in loadingSucceed(true, true)
                    // from the base class.
                    loadingSucceed(true, true);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                loadingSucceed(true, true);
            }
        });
        serviceTask.request();
        showLoading();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        tipsText = (TextView) findViewById(R.id.tv_tips);
        serviceRecycler = (RecyclerView) findViewById(R.id.rc_service);
        titleRecycler = (RecyclerView) findViewById(R.id.rc_title);
        titleRecycler.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager manager2 = new LinearLayoutManager(getApplicationContext());
        serviceRecycler.setLayoutManager(manager2);
        // services is initialised where it is declared, which runs before onCreate, so the adapter
        // never receives null.
        serviceAdapter = new ServiceItemAdapter(services, getResources(), this);
        serviceRecycler.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(new ServiceItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                NurseServiceTypeRes.AllService.ServiceDetails bean = (NurseServiceTypeRes.AllService.ServiceDetails) item;
                // Each clicked item is cast to ServiceDetails and passed as the argument of the
                // details screen.
                IntentUtil.startActivity(ServiceDetailsActivity.class, bean);
            }

        });
    }

    private ServiceTypeRequest serviceTask;
    private ServiceItemAdapter serviceAdapter;
    private ArrayList<NurseServiceTypeRes.AllService> services = new ArrayList<>();

    @Override
    protected void onOptionClick() {
        // The toolbar option opens the details screen with no service argument.
        IntentUtil.startActivity(ServiceDetailsActivity.class);
    }

    @Override
    public void onResponse(int what, Object data, String error, String url) {
        Log.e("what ", what + "");
        if (what == 800) {
            NurseServiceTypeRes res = (NurseServiceTypeRes) data;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshListEvent222 res) {
        // Finishes this screen once a booking elsewhere has succeeded.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
