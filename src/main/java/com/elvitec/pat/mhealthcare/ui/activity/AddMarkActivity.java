/*
 * Lets the user attach a conclusion code to one blood sugar record. onCreate reads the record from
 * the "bean" intent extra and fetches the available conclusions into a list; clicking an item
 * stores its stdCode in selectedCode. onOptionClick then sends the record id, the logged-in user
 * id and that code. On a zero result code it closes the screen and posts a MyRefreshBean event. A
 * loading indicator is shown before each request and dismissed in both the success and the error
 * callback.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.api.GlucoseStandardQuery;
import com.elvitec.pat.mhealthcare.net.api.GlucoseStandardRequest;
import com.elvitec.pat.mhealthcare.net.req.BloodSugarMarkReq;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarMarkRes;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;
import com.elvitec.pat.mhealthcare.ui.adapter.SugarConclusionAdapter;
import com.elvitec.pat.mhealthcare.ui.bean.MyRefreshBean;

import java.util.ArrayList;

import modulebase.util.common.ToastUtil2;
import modulebase.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

//为血糖数据选择标注结论
public class AddMarkActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; each successful fetch clears it and refills it in place.
     */
    ArrayList<BloodSugarRes.SugarConclution> conclusions = new ArrayList<>();

    private BloodSugarRes.SugarData sugarData;
    /**
     * Stays null until an item is clicked, and onOptionClick refuses to submit while it is empty.
     */
    public String selectedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mark);
        setBarColor();
        setBarBack();
        setBarTvText(1, "");
        setBarTvText(2, "");
        recyclerView = findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The record is only read here; its id is used later in onOptionClick.
        sugarData = (BloodSugarRes.SugarData) getIntent().getSerializableExtra("bean");

        GlucoseStandardRequest request = new GlucoseStandardRequest(this);
        request.setListener(new GlucoseStandardRequest.ResultListener() {
            // Kept in the listener so the item click callback can push the new selection back into
            // the same adapter.
            SugarConclusionAdapter adapter;

            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                BloodSugarMarkRes res = (BloodSugarMarkRes) object;
                if (res.code == 0) {
                    ArrayList<BloodSugarRes.SugarConclution> list = res.list;
                    // A null or empty list leaves the RecyclerView without an adapter, so nothing
                    // is shown and nothing can be selected.
                    if (list != null && list.size() > 0) {
                        conclusions.clear();
                        conclusions.addAll(list);
                        // On the first load selectedCode is still null, so no item starts out
                        // selected.
                        adapter = new SugarConclusionAdapter(conclusions, getResources(), AddMarkActivity.this, selectedCode);
                        adapter.setItemClickListener(new SugarConclusionAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(BloodSugarRes.SugarConclution sugarConclution) {
                                selectedCode = sugarConclution.stdCode;
                                // The adapter is only told which code to highlight; the activity
                                // field is what gets submitted.
                                adapter.setSelectedCode(selectedCode);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                } else ToastUtil2.showToast(res.msg);
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        showLoading();
        request.request();
    }

    @Override
    protected void onOptionClick() {
        // Blocks submission until a conclusion has been picked from the list.
        if (TextUtils.isEmpty(selectedCode)) {
            ToastUtil2.showToast("");
            return;
        }

        GlucoseStandardQuery query = new GlucoseStandardQuery(this);
        BloodSugarMarkReq req = query.getRequest();
        req.glucoseId = sugarData.id;
        req.loginUserId = application.getUser().id;
        req.stdCode = selectedCode;

        query.setListener(new GlucoseStandardQuery.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                BloodSugarMarkRes res = (BloodSugarMarkRes) object;
                // Only code 0 counts as success; any other code keeps the screen open and shows
                // the server message.
                if (res.code == 0) {
                    finish();
                    // Subscribers use this event to reload their data after the mark is saved.
                    EventBus.getDefault().post(new MyRefreshBean());
                } else ToastUtil2.showToast(res.msg);
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil2.showToast(error);
            }
        });
        showLoading();
        query.request();
    }
}
