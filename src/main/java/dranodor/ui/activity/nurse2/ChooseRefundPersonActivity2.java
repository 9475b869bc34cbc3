/*
 * Lets the user pick which of the persons passed in the intent's "bean" list should be refunded. A
 * select-all box and the per-row checks are kept in step: clicking the box sets isChoosed on every
 * person, and row checks tick the box only when every person is chosen. Next posts the whole list
 * on EventBus and closes, so subscribers receive chosen and unchosen persons alike, told apart by
 * isChoosed.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.utils.common.LogUtil;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;
import dranodor.ui.adapter.RefundPersonAdapter;
import dranodor.ui.base.PatientSelectActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择退款人员
 */
public class ChooseRefundPersonActivity2 extends PatientSelectActivity {
    /**
     * Shared with the adapter, which reads and changes the isChoosed flags on these same objects.
     */
    private ArrayList<PersonRes.PersonDetails> persons;
    private CheckBox selectAllBox;
    private RecyclerView personRecyclerView;
    private RefundPersonAdapter personAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_refund_person);
        persons = (ArrayList<PersonRes.PersonDetails>) getIntent().getSerializableExtra("bean");
        LogUtil.log("personDetails 33 ", new Gson().toJson(persons));
        setBarColor();
        setBarBack();
        initViews();
        setBarTvText(1, "选择需退款人员");
    }


    private void initViews() {
        findViewById(R.id.tv_next).setOnClickListener(this);
        selectAllBox = (CheckBox) findViewById(R.id.cb_all);
        personRecyclerView = (RecyclerView) findViewById(R.id.rc_tips);
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Select-all is handled on click rather than on checked-change, because the row listener
        // below calls setChecked. That call fires checked-change listeners but not click
        // listeners, so a single row uncheck does not clear every row.
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the box has already toggled, so isChecked gives the
                // state the user just chose.
                if (selectAllBox.isChecked()) {//已经选中
                    for (PersonRes.PersonDetails person : persons) {
                        person.isChoosed = true;
                    }
                    personAdapter.notifyDataSetChanged();
                } else {//选择反选
                    for (PersonRes.PersonDetails person : persons) {
                        person.isChoosed = false;
                    }
                    personAdapter.notifyDataSetChanged();
                }
            }
        });

        personAdapter = new RefundPersonAdapter(persons, getResources(), this);
        personRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        personAdapter.setCheckable(true);
        personRecyclerView.setAdapter(personAdapter);
        personAdapter.setOnCheckListener(new RefundPersonAdapter.Listener() {
            @Override
            public void onItemChecked(int position) {
                // The box is ticked only when the chosen count equals the list size; for example,
                // 3 of 3 chosen ticks it, while 2 of 3 leaves it clear.
                if (personAdapter.getChosenList().size() == persons.size()) {
                    selectAllBox.setChecked(true);
                } else {
                    selectAllBox.setChecked(false);
                }
            }

            @Override
            public void onItemUnchecked(int position) {
                // Any single uncheck means not all are chosen, so the box is cleared without
                // counting.
                selectAllBox.setChecked(false);
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int resId = v.getId();
        if (resId == R.id.iv_left) {
            finish();
        } else if (resId == R.id.tv_next) {
            LogUtil.log("sss ", new Gson().toJson(persons));
            // The list itself is posted, so subscribers must accept an ArrayList to receive it.
            EventBus.getDefault().post(persons);
            finish();
        } else if (resId == R.id.rl_persons) {

        }
    }
}
